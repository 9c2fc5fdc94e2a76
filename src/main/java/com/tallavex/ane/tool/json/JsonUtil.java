package com.tallavex.ane.tool.json;

import org.json.JSONObject;

import java.util.HashMap;

public class JsonUtil {

	/**
	 * 回调数据转JSON字符串，如 {"code":"1"}
	 * @param map
	 * @return
	 */
	public static String toJson(HashMap map) {
		return new JSONObject(map).toString();
	}
}
