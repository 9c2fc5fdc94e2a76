package com.adobe.fre;

/**
 * Stand-in for the Adobe AIR runtime's exception of that name.
 */
public class FREWrongThreadException extends Exception {
}
