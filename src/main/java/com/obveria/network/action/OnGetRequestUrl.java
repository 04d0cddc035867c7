/*
 * Result callback for BaseAction.getRequestUrl; a failure is only printed unless onFail is
 * overridden.
 */
package com.obveria.network.action;

/**
 * 大本营返回接口地址的回调
 */
public abstract class OnGetRequestUrl {

	public abstract void onSuccess(String url);

	public void onFail(Throwable e, String tip) {
		System.out.println("获取接口地址失败：" + tip);
	}
}
