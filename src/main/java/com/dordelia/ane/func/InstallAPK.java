/*
 * Starts InstallAPKService with a bundle holding "url" (cache_url plus the file name in args[0])
 * and "version" (args[1]), then returns null at once. The INSTALLAPK event with "1" is sent even
 * when reading the arguments or starting the service threw, so it only signals that the call ran.
 */
package com.dordelia.ane.func;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.dordelia.ane.DordeLiaEvents;
import com.dordelia.ane.DordeLiaExtension;
import com.dordelia.ane.service.InstallAPKService;

public class InstallAPK implements FREFunction {
	/**
	 * Instance fields overwritten on every call; only the values bundled into the intent reach the
	 * service.
	 */
	private String url;
	private String version;
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		DordeLiaExtension.context = context;
		Log.e("SDK", "InstallAPK--------call");
		FREArray result = null;
		try {
			url = DordeLiaExtension.cache_url + args[0].getAsString();
			version = args[1].getAsString();
			
			Intent intent = new Intent(DordeLiaExtension.context.getActivity().getApplicationContext(), InstallAPKService.class);
			Bundle bundle = new Bundle();
			bundle.putString("version", version);
			bundle.putString("url", url);
			intent.putExtras(bundle);
			context.getActivity().startService(intent);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		context.dispatchStatusEventAsync(DordeLiaEvents.INSTALLAPK, "1");
		return result;
	}

}
