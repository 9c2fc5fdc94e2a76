package com.tallavex.ane;

/**
 * Event codes passed to dispatchStatusEventAsync. These differ from the function names in
 * DordeLiaContext, e.g. LifeCycle vs LIFE_CYCLE.
 */
public class DordeLiaEvents {

	public static String SDK_INIT = "SDK_Init";
	public static String SDK_LOGIN = "SDK_Login";
	public static String SDK_ENTER_PLATFORM = "SDKEnterPlatform";
	public static String SDK_PAY = "SDK_Pay";
	public static String SDK_LOGOUT = "SDK_Logout";
	public static String SDK_EXTRA_DATA = "SDK_ExtraData";
	public static String LIFE_CYCLE = "LifeCycle";
	public static String SDK_EXIT = "SDK_Exit";

}
