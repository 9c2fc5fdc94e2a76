/*
 * Static SDK credentials and channel id, which SDKInit fills before starting the SDK.
 */
package com.tallavex.ane;

public class SDKData {
	public static String APP_ID = "YOUR_APP_ID";
	public static String APP_KEY = "YOUR_APP_KEY";
	public static String CHANNEL_ID;
}
