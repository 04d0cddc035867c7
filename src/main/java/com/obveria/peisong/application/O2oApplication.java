/*
 * Process entry point that creates the shared O2oApplicationSPF and points BaseAction at the base
 * server before any screen runs; getO2oApplicationSPF returns null until onCreate has run.
 */
package com.obveria.peisong.application;

import android.app.Application;

import com.obveria.network.action.BaseAction;
import com.obveria.zsyx_market.action.AppAction;

public class O2oApplication extends Application {

	private static O2oApplicationSPF o2oApplicationSPF;

	@Override
	public void onCreate() {
		super.onCreate();
		o2oApplicationSPF = new O2oApplicationSPF(this);
		// 系统属性 web 可把大本营指向本机的服务器
		BaseAction.getInstance().setBaseUrl(System.getProperty("web", AppAction.WEB));
	}

	public static O2oApplicationSPF getO2oApplicationSPF() {
		return o2oApplicationSPF;
	}
}
