/*
 * Registered under SDK_ExtraData, but it ignores its arguments, sends no event and returns null.
 */
package com.tallavex.ane.func.tallavexSDK;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/*
 * TallaVexSDK 提交角色数据接口
 */
public class SDKExtraData implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] data) {
		return null;
	}

}
