/*
 * Gives the AIR runtime its context factory and holds static state that the handlers share. The
 * most important part is the last FREContext, through which asynchronous SDK callbacks send events
 * back to ActionScript.
 */
package com.tallavex.ane;

import android.content.BroadcastReceiver;
import android.os.Environment;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

import java.io.File;

public class DordeLiaExtension implements FREExtension {

	/**
	 * Root of external storage, with a trailing separator.
	 */
	public static String sd = Environment.getExternalStorageDirectory()
			.getPath() + File.separator;

	public static String cache_url = Environment.getExternalStorageDirectory()
			.getPath()
			+ File.separator + "flowers/";
	public static String appId = "";
	public static BroadcastReceiver receiver = null;
	/**
	 * Each handler's call overwrites this before starting SDK work, so later callbacks dispatch
	 * through the most recent context.
	 */
	public static FREContext context;


	@Override
	public FREContext createContext(String type) {
		return new DordeLiaContext();
	}

	@Override
	public void dispose() {
		if (receiver != null) {
			context.getActivity().unregisterReceiver(receiver);
		}
		receiver = null;
	}

	@Override
	public void initialize() {
		Log.i("flashInJava", "//======================flashJava");
	}

}
