/*
 * Gives the AIR runtime a table that maps each string key to a native function object, so an
 * ActionScript call made by key reaches the matching handler. A new map is built on each
 * getFunctions call, and dispose holds no cleanup.
 */
package com.dordelia.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.dordelia.ane.func.GameStart;
import com.dordelia.ane.func.GetData;
import com.dordelia.ane.func.InstallAPK;
import com.dordelia.ane.func.SLog;
import com.dordelia.ane.func.SendNotification;
import com.dordelia.ane.func.ZipPackage;

import java.util.HashMap;
import java.util.Map;

/**
 * 事实上一个extension只对应一个context，但有多个Function。
 * 如不同的界面，或者同一个界面的不同功能模块。在此处理Function之间的关联。
 */
public class DordeLiaContext extends FREContext {

	
	/**
	 * Each value is the name the ActionScript side passes when it calls a function, so changing a
	 * value breaks existing callers even if the Java still compiles.
	 */
	public static final String GET_DATA = "GET_DATA";
	public static final String ZIP_PACKAGE = "ZIP_PACKAGE";
	public static final String GAME_START = "GAME_START";
	public static final String INSTALLAPK = "INSTALLAPK";
	public static final String NOTICATION = "NOTICATION";
	public static final String SLOG = "SLOG";
	
	
	
	@Override
	public void dispose() {

	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		// Keys must stay distinct, because a repeated key would quietly replace the handler stored
		// before it.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put(GET_DATA, new GetData());
		functionMap.put(ZIP_PACKAGE, new ZipPackage());
		functionMap.put(GAME_START, new GameStart());
		functionMap.put(INSTALLAPK, new InstallAPK());
		functionMap.put(NOTICATION, new SendNotification());
		functionMap.put(SLOG, new SLog());
		
		
		return functionMap;
	}

}
