/*
 * Thin static wrappers over fastjson's JSON that turn the obj text of a reply into beans, bean
 * lists or a single field.
 */
package com.obveria.network.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FastJsonUtils {

	public static <T> T parseObject(String json, Class<T> clazz) {
		return JSON.parseObject(json, clazz);
	}

	/** null 或空白返回空列表 */
	public static <T> List<T> getObjectsList(String json, Class<T> clazz) {
		if (json == null || json.trim().length() == 0)
			return new ArrayList<T>();
		return JSON.parseArray(json, clazz);
	}

	public static String getStr(String json, String key) {
		JSONObject object = JSON.parseObject(json);
		// A null parse result gives null instead of throwing; a missing key also gives null.
		return object == null ? null : object.getString(key);
	}
}
