/*
 * Initialises the SDK from an ActionScript call. The JSON argument supplies the channel id, while
 * the app id and key come from application meta-data. All three are stored in SDKData statics,
 * then initSdk runs asynchronously. Its observer sends an SDK_Init event only for result 0,
 * carrying code 1 and the channel id; other results are just logged.
 */
package com.tallavex.ane.func.tallavexSDK;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPSDKInitResult;
import com.flamingo.sdk.access.IGPSDKInitObsv;
import com.tallavex.ane.SDKData;
import com.tallavex.ane.DordeLiaEvents;
import com.tallavex.ane.DordeLiaExtension;
import com.tallavex.ane.tool.AndroidLog;
import com.tallavex.ane.tool.Func;
import com.tallavex.ane.tool.json.JsonUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * TallaVexSDK 初始化接口
 * 
 * **/

public class SDKInit implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {

		// This is stored first so the init observer can dispatch through it later.
		DordeLiaExtension.context = context;

		// This is never assigned, so ActionScript receives null, and success arrives as an event.
		FREObject result = null;
		// 从接口数据中取渠道号，AppId 和 AppKey 取自应用的 meta-data
		try {

			String InitData = args[0].getAsString();
			Log.i("flashInJava", "initData:" + InitData);
			JSONObject jo = new JSONObject(InitData);
			// optString gives an empty string when channelid is absent, so a missing key does not
			// raise an error.
			SDKData.CHANNEL_ID = jo.optString("channelid");
			Log.i("flashInJava", "channelID:" + SDKData.CHANNEL_ID);
			SDKData.APP_ID = Func.getStringFromApplicationMetaData(context
					.getActivity(), "APP_ID");
			SDKData.APP_KEY = Func.getStringFromApplicationMetaData(context
					.getActivity(), "APP_KEY");
			// If any caught exception is thrown above, this call is skipped, and ActionScript gets
			// no SDK_Init event.
			GPApiFactory.getGPApi().initSdk(context.getActivity(),
					SDKData.APP_ID, SDKData.APP_KEY, this.mInitObsv);

		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (FRETypeMismatchException e) {
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		return result;
	}

	// 初始化接口回调，
	private IGPSDKInitObsv mInitObsv = new IGPSDKInitObsv() {

		@Override
		public void onInitFinish(GPSDKInitResult initResult) {
			Log.i(AndroidLog.TAG, "GPSDKInitResult mInitErrCode: "
					+ initResult.mInitErrCode);

			Log.i(AndroidLog.TAG, "loginToken present: "
					+ (GPApiFactory.getGPApi().getLoginToken() != null));

			// Code 0 dispatches. Codes 1 (network error), 2 (config error) and 3 (game needs
			// update) are only logged, and other codes do nothing.
			switch (initResult.mInitErrCode) {

			case 0:
				Log.i(AndroidLog.TAG, "初始化回调:初始化成功======================");
				HashMap data = new HashMap();
				data.put("code", "1");
				// This echoes the channel id stored by call. For example, input {"channelid":"12"}
				// leaves the map holding code "1" and channelid "12".
				data.put("channelid", SDKData.CHANNEL_ID);
				String json = JsonUtil.toJson(data);
				Log.i("flashInJava", "InitCallback:" + json);

				DordeLiaExtension.context.dispatchStatusEventAsync(
						DordeLiaEvents.SDK_INIT, json);
				break;
			case 1:
				Log.i(AndroidLog.TAG, "初始化回调:初始化网络错误");

				break;
			case 2:
				Log.i(AndroidLog.TAG, "初始化回调:初始化配置错误");

				break;
			case 3:
				Log.i(AndroidLog.TAG, "初始化回调:游戏需要更新");

				break;
			default:

				break;
			}
		}
	};

}
