/*
 * Builds a form-encoded POST body whose values are Base64 of their UTF-8 bytes, kept in the order
 * they were put.
 */
package com.obveria.network.action;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数，每个值以 UTF-8 的 Base64 发送
 */
public class Base64Prarams {

	private Map<String, String> params = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		try {
			// Null is sent as an empty string; e.g. "a" is stored as "YQ==" and toFormString sends
			// it as key=YQ%3D%3D.
			params.put(key, Base64.encodeToString((value == null ? "" : value).getBytes("UTF-8"), Base64.NO_WRAP));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 表单编码后的请求体 */
	public String toFormString() throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (sb.length() > 0)
				sb.append('&');
			// URL-encoding is needed because Base64 uses '+', '/' and '=', which a form body would
			// otherwise misread.
			sb.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		return sb.toString();
	}
}
