package com.flamingo.sdk.access;

import android.app.Activity;

import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the sign-in and billing SDK, which is not rebuilt here. It answers through the
 * observer at once: initSdk succeeds when the app id and key are given (else 2, a configuration
 * error), login signs in this stand-in's one player with a fresh token, buy never pays (4, the
 * user cancelled), and exit is confirmed (1).
 */
public class GPApi {

	private final String uin = String.valueOf(100000 + new Random().nextInt(900000));
	private String loginUin;
	private String loginToken;

	public void initSdk(Activity activity, String appId, String appKey, IGPSDKInitObsv obsv) {
		GPSDKInitResult result = new GPSDKInitResult();
		result.mInitErrCode = (isEmpty(appId) || isEmpty(appKey)) ? 2 : 0;
		obsv.onInitFinish(result);
	}

	public void login(Activity activity, IGPUserObsv obsv) {
		loginUin = uin;
		loginToken = UUID.randomUUID().toString();
		GPUserResult result = new GPUserResult();
		result.mErrCode = 0;
		obsv.onFinish(result);
	}

	public String getLoginUin() {
		return loginUin;
	}

	public String getLoginToken() {
		return loginToken;
	}

	public void buy(GPSDKGamePayment payment, IGPPayObsv obsv) {
		GPPayResult result = new GPPayResult();
		result.mErrCode = 4;
		obsv.onPayFinish(result);
	}

	public void exit(IGPExitObsv obsv) {
		GPExitResult result = new GPExitResult();
		result.mResultCode = 1;
		obsv.onExitFinish(result);
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
