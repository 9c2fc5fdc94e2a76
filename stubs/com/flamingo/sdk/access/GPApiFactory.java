package com.flamingo.sdk.access;

/**
 * Stand-in for the sign-in and billing SDK's entry point: it hands out the one GPApi.
 */
public class GPApiFactory {

	private static final GPApi api = new GPApi();

	public static GPApi getGPApi() {
		return api;
	}
}
