/*
 * Starts SDK login from ActionScript. On success, it sends an SDK_Login status event with the
 * SDK's login uin as openid and the login token as sessionkey. call returns null at once, and the
 * result comes later through the observer.
 */
package com.tallavex.ane.func.tallavexSDK;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPUserResult;
import com.flamingo.sdk.access.IGPUserObsv;
import com.tallavex.ane.DordeLiaEvents;
import com.tallavex.ane.DordeLiaExtension;
import com.tallavex.ane.tool.json.JsonUtil;

import java.util.HashMap;

/*
 * TallaVexSDK 登录接口
 */

public class SDKLogin implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {

		// This is set before login so the observer can dispatch once login finishes.
		DordeLiaExtension.context = context;

		FREObject result = null;

		GPApiFactory.getGPApi()
				.login(context.getActivity(), this.mUserObsv);

		return result;
	}

	// 登录接口回调
	private IGPUserObsv mUserObsv = new IGPUserObsv() {

		@Override
		public void onFinish(GPUserResult result) {

			// Only error code 0 produces an event; any other result sends nothing, so ActionScript
			// never hears of a failed login.
			switch (result.mErrCode) {
			case 0:
				HashMap data = new HashMap();
				data.put("code", "1");// 登录成功
				data.put("openid", GPApiFactory.getGPApi().getLoginUin());
				// Always empty, because no user name is read from the SDK.
				data.put("openUserName", "");
				data.put("sessionkey", GPApiFactory.getGPApi().getLoginToken());

				Log.i("flashInJava", "loginSucceed, openid:" + data.get("openid"));

				DordeLiaExtension.context.dispatchStatusEventAsync(
						DordeLiaEvents.SDK_LOGIN, JsonUtil.toJson(data));
				break;
			default:

				break;
			}

		}
	};

}
