/*
 * Callback contract for BaseHttpUtil.post: exactly one of the success or failure methods runs,
 * then onResponesefinish, all on the main thread.
 */
package com.obveria.network.action;

import com.obveria.network.entity.BaseJsonEntity;

/**
 * 接口返回的回调，均在主线程执行；每次请求最后都会回调 onResponesefinish
 */
public abstract class HttpResponseHandler {

	/** code 为 "200" 时回调，code 参数为 HTTP 状态码 */
	public abstract void onResponeseSucess(int code, BaseJsonEntity baseJson);

	/** 网络或解析失败 */
	public void onResponeseFail(Throwable reason, String msg) {
	}

	/** 服务器拒绝：默认把服务器的提示交给 onResponeseFail(Throwable, String) */
	public void onResponeseFail(BaseJsonEntity baseJson) {
		// The null reason lets a receiver tell a server refusal from a network error.
		onResponeseFail(null, baseJson.getMessage());
	}

	public void onResponesefinish() {
	}
}
