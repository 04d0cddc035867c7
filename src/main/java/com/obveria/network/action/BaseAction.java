/*
 * Process-wide singleton that asks the base server, at the address given to setBaseUrl, for a URL
 * by key and hands the reply's obj text to an OnGetRequestUrl on the main thread.
 */
package com.obveria.network.action;

import android.content.Context;

import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.BaseHttpUtil;

/**
 * 向大本营查询各接口的地址
 */
public class BaseAction {

	private static final BaseAction INSTANCE = new BaseAction();

	/** 大本营地址 */
	private String baseUrl;

	public static BaseAction getInstance() {
		return INSTANCE;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	/**
	 * setBaseUrl must have run first, which O2oApplication.onCreate does. A server refusal reaches
	 * onFail with a null reason through HttpResponseHandler's default forwarding; a network or
	 * parse failure passes the exception and a fixed message.
	 */
	public void getRequestUrl(Context context, String key, final OnGetRequestUrl lis) {
		Base64Prarams prarams = new Base64Prarams();
		prarams.put("key", key);
		BaseHttpUtil.post(baseUrl, prarams, new HttpResponseHandler() {
			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				lis.onSuccess(baseJson.getObj());
			}

			@Override
			public void onResponeseFail(Throwable reason, String msg) {
				lis.onFail(reason, msg);
			}
		});
	}
}
