package com.adobe.air;

import android.app.Activity;

/**
 * Stand-in for the Adobe AIR runtime's entry activity, the launcher activity of an AIR app that
 * hosts the game.
 */
public class AppEntry extends Activity {
}
