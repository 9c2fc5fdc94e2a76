/*
 * Handles lifecycle notices from ActionScript. It reads the first argument as a string, logs it,
 * and acknowledges with a LifeCycle status event.
 */
package com.tallavex.ane.func.tallavexSDK;

import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.tallavex.ane.DordeLiaEvents;
import com.tallavex.ane.DordeLiaExtension;

public class LifeCycle implements FREFunction {

	public static String onPause = "onPause";
	public static String onResume = "onResume";
	public static String onStop = "onStop";
	public static String onRestart = "onRestart";
	public static String onStart = "onStart";
	public static String onDestroy = "onDestroy";

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		DordeLiaExtension.context = context;
		// This is never assigned, so ActionScript always gets null back and learns the outcome
		// only from the status event.
		FREArray result = null;
		try {
			String code = args[0].getAsString();
			
			Log.e("SDK", "LifeCycle--------call:"+ code);

		} catch (Exception e) {
			// Any failure reading args[0], such as an empty array or a non-string value, sends
			// code -1 instead of 1.
			context.dispatchStatusEventAsync(DordeLiaEvents.LIFE_CYCLE,
					"{\"code\":\"-1\"}");
			return result;
		}

		context.dispatchStatusEventAsync(DordeLiaEvents.LIFE_CYCLE,
				"{\"code\":\"1\"}");
		return result;
	}

}
