/*
 * Starts ZipService with the archive path (cache_url plus args[0]) under "zipURL" and args[1]
 * under "version", then returns null at once. Unlike the sibling functions it sends no status
 * event, and failures are only printed.
 */
package com.dordelia.ane.func;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.dordelia.ane.DordeLiaExtension;
import com.dordelia.ane.service.ZipService;

public class ZipPackage implements FREFunction {
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		DordeLiaExtension.context = context;
		Log.e("SDK", "ZipPackage--------call");
		FREObject result = null;
		try {
			Intent intent = new Intent(DordeLiaExtension.context.getActivity().getApplicationContext(), ZipService.class);
			Bundle bundle = new Bundle();
			bundle.putString("zipURL", DordeLiaExtension.cache_url + args[0].getAsString());
			bundle.putString("version", args[1].getAsString());
			intent.putExtras(bundle);
			context.getActivity().startService(intent);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
