/*
 * Handles game start: it passes the version string from args[0] and the name VERSION.txt to
 * Func.recordVersion, then reads the first line of VERSION.txt back from the app's files
 * directory. It also deletes whatever is at DordeLiaExtension.cache_url, and returns the version
 * read in a one-element array. A GAME_START event carrying "version=" plus that value is sent even
 * if a step threw.
 */
package com.dordelia.ane.func;

import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.dordelia.ane.DordeLiaEvents;
import com.dordelia.ane.DordeLiaExtension;
import com.tallavex.ane.tool.Func;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class GameStart implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		DordeLiaExtension.context = context;
		Log.e("SDK", "GameStart--------call");
		FREArray result = null;
		String version = null;
		try {
			result = FREArray.newArray(1);
			version = args[0].getAsString();
			Func.recordVersion(DordeLiaExtension.context, version,"VERSION.txt");
			File file = new File(context.getActivity().getFilesDir()+ File.separator + "VERSION.txt");
			BufferedReader reader = new BufferedReader(new FileReader(file));
			// The returned value is what VERSION.txt holds after recording, not necessarily
			// args[0].
			version = reader.readLine();
			reader.close();

			File apkfile = new File(DordeLiaExtension.cache_url);
			Func.delete(apkfile);

			// 写入result
			result.setObjectAt(0L, FREObject.newObject(version));

		} catch (Exception e) {
			e.printStackTrace();
		}
		// After an early failure, version may still be null or the raw argument, giving
		// "version=null" for example.
		context.dispatchStatusEventAsync(DordeLiaEvents.GAME_START,"version=" + version);
		return result;
	}

}
