/*
 * Entry point that the AIR runtime loads: it returns a new DordeLiaContext for any context type
 * and holds static state shared across the extension, such as storage paths, an app id and a
 * broadcast receiver.
 */
package com.dordelia.ane;

import android.content.BroadcastReceiver;
import android.os.Environment;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

import java.io.File;

public class DordeLiaExtension implements FREExtension {

	static public FREContext  context;	// 应用的主context

	/**
	 * Both paths are set once at class load and end with a separator, so callers can append file
	 * names directly.
	 */
	public static String sd = Environment.getExternalStorageDirectory().getPath() + File.separator;
	public static String cache_url = Environment.getExternalStorageDirectory().getPath() + File.separator + "flowers/";
	public static String appId = "";
	public static BroadcastReceiver receiver = null;


	
	/**
	 * 返回DordeLiaContext给fre
	 * 
	 */
	@Override
	public FREContext createContext(String contextType) {
		return new DordeLiaContext();
	}

	/**
	 * 注销广播接收器并释放context
	 */
	@Override
	public void dispose() {
		if(receiver != null){
			context.getActivity().unregisterReceiver(receiver);
		}
		context = null;
		receiver = null;
	}

	/**
	 * extension初始化
	 */
	@Override
	public void initialize() {
		

	}

}
