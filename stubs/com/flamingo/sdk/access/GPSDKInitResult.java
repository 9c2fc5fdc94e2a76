package com.flamingo.sdk.access;

/**
 * Stand-in for the SDK's result of that name.
 */
public class GPSDKInitResult {
	public int mInitErrCode;
}
