/*
 * Links the function names ActionScript calls onto FREFunction handlers for an AIR native
 * extension, so a call by name reaches one handler in the func package. The handlers answer mostly
 * through asynchronous status events, and the value they return is null.
 */
package com.tallavex.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.tallavex.ane.func.tallavexSDK.LifeCycle;
import com.tallavex.ane.func.tallavexSDK.SDKExit;
import com.tallavex.ane.func.tallavexSDK.SDKExtraData;
import com.tallavex.ane.func.tallavexSDK.SDKInit;
import com.tallavex.ane.func.tallavexSDK.SDKLogin;
import com.tallavex.ane.func.tallavexSDK.SDKPay;

import java.util.HashMap;
import java.util.Map;

public class DordeLiaContext extends FREContext {

	/**
	 * These strings must match what the ActionScript side passes exactly, because they serve as
	 * map keys.
	 */
	public static final String SDK_Init = "SDK_Init";
	public static final String SDK_Login = "SDK_Login";
	public static final String SDK_EnterPlatform = "SDK_EnterPlatform";
	public static final String SDK_Pay = "SDK_Pay";
	public static final String SDK_PayHistory = "SDK_PayHistory";
	public static final String SDK_Logout = "SDK_Logout";
	public static final String SDK_Bind = "SDK_Bind";
	public static final String SDK_BindMobile = "SDK_BindMobile";
	public static final String SDK_EnterGame = "SDK_EnterGame";
	public static final String SDK_ExtraData = "SDK_ExtraData";
	public static final String SDK_Exit = "SDK_Exit";

	public static final String LIFE_CYCLE = "LIFE_CYCLE";

	/**
	 * There is nothing to release here; receiver cleanup is in DordeLiaExtension.dispose.
	 */
	@Override
	public void dispose() {
	}

	/**
	 * Keys are the names ActionScript calls in by. Only these six are registered, so the other
	 * name constants have no handler here.
	 */
	@Override
	public Map<String, FREFunction> getFunctions() {
		// A new map with fresh handler instances is built on each call, so separate contexts do
		// not share handler objects.
		Map<String, FREFunction> funcMap = new HashMap<String, FREFunction>();
		funcMap.put(SDK_Init, new SDKInit());
		funcMap.put(SDK_Login, new SDKLogin());
		funcMap.put(SDK_Pay, new SDKPay());
		funcMap.put(SDK_ExtraData, new SDKExtraData());
		funcMap.put(SDK_Exit, new SDKExit());
		funcMap.put(LIFE_CYCLE, new LifeCycle());

		return funcMap;
	}

}
