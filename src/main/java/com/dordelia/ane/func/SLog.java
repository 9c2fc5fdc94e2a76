/*
 * Writes args[1] to the Android log at error level under the tag in args[0]; failures are printed
 * and swallowed, and null is always returned.
 */
package com.dordelia.ane.func;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.dordelia.ane.DordeLiaExtension;

public class SLog implements FREFunction {
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		DordeLiaExtension.context = context;
		try{
		String tag  = args[0].getAsString();
		String msg  = args[1].getAsString();
		
		Log.e(tag, msg);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return null;
	}
}
