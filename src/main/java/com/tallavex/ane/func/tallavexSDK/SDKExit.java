/*
 * Starts the SDK exit flow and turns its asynchronous result into an SDK_Exit status event. call
 * only hands the observer to the GP API. The observer runs later and dispatches through the static
 * DordeLiaExtension.context, which call sets first.
 */
package com.tallavex.ane.func.tallavexSDK;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPExitResult;
import com.flamingo.sdk.access.IGPExitObsv;
import com.tallavex.ane.DordeLiaEvents;
import com.tallavex.ane.DordeLiaExtension;
import com.tallavex.ane.tool.AndroidLog;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * TallaVexSDK 退出接口
 */
public class SDKExit implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		// This must be set before exit starts, because the observer has no other route back to
		// ActionScript.
		DordeLiaExtension.context = context;

		Log.i("flashInJava", "Exit");

		GPApiFactory.getGPApi().exit(this.mExitObsv);

		return null;
	}

	// 退出接口回调，结果码为 SDK 的退出结果码。
	private IGPExitObsv mExitObsv = new IGPExitObsv() {

		@Override
		public void onExitFinish(GPExitResult exitResult) {
			Log.i("flashInJava", "exitResultCode:" + exitResult.mResultCode);
			// SDK result 1 maps to EXIT_SUCCEED and is dispatched. Results 6 and 7 map to
			// EXIT_FAIL and EXIT_CLOSE but send no event, and any other result is ignored.
			switch (exitResult.mResultCode) {
			case 1:
				Log.i(AndroidLog.TAG, "退出回调:调用退出游戏，请执行退出逻辑");
				// 执行退出逻辑
				JSONObject jo1 = exitCode2JSONObject(ExitCode.EXIT_SUCCEED);								
				DordeLiaExtension.context.dispatchStatusEventAsync(
						DordeLiaEvents.SDK_EXIT, jo1.toString());
				break;
			case 6:
				Log.i(AndroidLog.TAG, "退出回调:调用退出弹框失败");
				JSONObject jo11 = exitCode2JSONObject(ExitCode.EXIT_FAIL);
				break;
			case 7:
				Log.i(AndroidLog.TAG, "退出回调:调用关闭退出弹框");
				JSONObject jo2 = exitCode2JSONObject(ExitCode.EXIT_CLOSE);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Builds an object holding a code string, and every branch sets "0". For example, EXIT_SUCCEED
	 * yields {"code":"0"}. It returns null if JSON building throws.
	 */
	private JSONObject exitCode2JSONObject(int code) {
		JSONObject ret = null;
		try {
			ret = new JSONObject();
			String tmpCode = "0";
			switch (code) {
			case ExitCode.EXIT_SUCCEED:
				tmpCode = "0";
				break;
			case ExitCode.EXIT_FAIL:
				tmpCode = "0";
				break;
			case ExitCode.EXIT_CLOSE:
				tmpCode = "0";
				break;
			default:
				tmpCode = "0";
				break;
			}
			ret.put("code", tmpCode);
		} catch (JSONException e) {
			ret = null;
		}
		return ret;
	}

}
