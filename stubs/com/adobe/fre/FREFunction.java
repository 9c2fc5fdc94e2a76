package com.adobe.fre;

/**
 * Stand-in for the Adobe AIR runtime's function interface: ActionScript calls it by its key.
 */
public interface FREFunction {

	FREObject call(FREContext context, FREObject[] args);
}
