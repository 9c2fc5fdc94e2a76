package com.flamingo.sdk.access;

/**
 * Stand-in for the SDK's observer of that name.
 */
public interface IGPSDKInitObsv {
	void onInitFinish(GPSDKInitResult initResult);
}
