/*
 * Starts an SDK purchase from a JSON order sent by ActionScript and reports the outcome as an
 * SDK_Pay status event. call maps the JSON fields onto a GPSDKGamePayment and passes it to buy
 * along with an observer. The observer hands non-null results to showPayResult, which reduces the
 * SDK's many result codes to code "1" or "0".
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
import com.flamingo.sdk.access.GPPayResult;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.IGPPayObsv;
import com.tallavex.ane.DordeLiaEvents;
import com.tallavex.ane.DordeLiaExtension;
import com.tallavex.ane.tool.AndroidLog;
import com.tallavex.ane.tool.Func;
import com.tallavex.ane.tool.json.JsonUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * TallaVexSDK 充值接口
 */
public class SDKPay implements FREFunction {
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		DordeLiaExtension.context = context;

		FREObject result = null;
		try {
			// Keys read are productName, productInfo, price, fpid, cporderid and extra; optString
			// turns any missing key into an empty string.
			String payment = args[0].getAsString();
			Log.i("flashInJava", "paydata:" + payment);

			JSONObject jo = new JSONObject(payment);
			GPSDKGamePayment p = new GPSDKGamePayment();
			p.mItemName = jo.optString("productName");
			p.mPaymentDes = jo.optString("productInfo");
			// The current and original price both come from the same price string, passed through
			// Func.string2Float with argument 2.
			p.mItemPrice = Func.string2Float(jo.optString("price"), 2);
			p.mItemOrigPrice = Func.string2Float(jo.optString("price"), 2);
			p.mItemId = jo.optString("fpid");
			// The count is fixed at one, whatever the JSON contains.
			p.mItemCount = 1;
			p.mSerialNumber = jo.optString("cporderid");
			p.mCurrentActivity = context.getActivity();
			p.mReserved = jo.optString("extra");
			GPApiFactory.getGPApi().buy(p, this.mPayObsv);

		}catch (JSONException je) {
		} catch (IllegalStateException e) {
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

	// 支付接口回调。
	private IGPPayObsv mPayObsv = new IGPPayObsv() {

		@Override
		public void onPayFinish(final GPPayResult payResult) {
			// A null result sends no event at all.
			if (payResult != null)
				showPayResult(payResult);
		}
	};

	void showPayResult(GPPayResult result) {
		// This starts as failure. Only codes 0 (purchase succeeded) and 7 (background purchase
		// succeeded) set it to "1". For example, code 4 (user cancelled) still sends "0".
		String successStr = "0";
		switch (result.mErrCode) {
		case 0:
			Log.i(AndroidLog.TAG, "支付回调:购买成功");
			successStr = "1";
			break;
		case -2:
			Log.i(AndroidLog.TAG, "支付回调:参数错误");
			break;
		case -1:
			Log.i(AndroidLog.TAG, "支付回调:无登陆");
			break;
		case 1:
			Log.i(AndroidLog.TAG, "支付回调:用户被限制");
			break;
		case 2:
			Log.i(AndroidLog.TAG, "支付回调:余额不足");
			break;
		case 3:
			Log.i(AndroidLog.TAG, "支付回调:该订单已经完成");
			break;
		case 4:
			Log.i(AndroidLog.TAG, "支付回调:用户取消");
			break;
		case 5:
			Log.i(AndroidLog.TAG, "支付回调:服务器错误");
			break;
		case 6:
			Log.i(AndroidLog.TAG, "支付回调:后台正在轮循购买");
			break;
		case 7:
			Log.i(AndroidLog.TAG, "支付回调:后台购买成功");
			successStr = "1";
			break;
		case 8:
			Log.i(AndroidLog.TAG, "支付回调:后台购买超时");
			break;
		case 9:
			Log.i(AndroidLog.TAG, "支付回调:登录态失效");
			break;
		case 1000:
			Log.i(AndroidLog.TAG, "支付回调:其他错误");
			break;
		default:
			Log.i(AndroidLog.TAG, "支付回调:未知错误 " + result.toString());
			break;
		}

		// Every non-null result reaches this point, so ActionScript gets one event per callback
		// carrying only the code, not the SDK's error number.
		HashMap data = new HashMap();
		data.put("code", successStr);
		Log.i("flashInJava", "paydatacallback:" + successStr);

		DordeLiaExtension.context.dispatchStatusEventAsync(
				DordeLiaEvents.SDK_PAY, JsonUtil.toJson(data));
	}

}
