/*
 * Base screen that wraps the library CommonActivity of the same name, keeps AppManager's list in
 * step with the activity lifecycle, and exposes its close-by-class and close-all calls.
 */
package com.obveria.zsyx_market;

import android.app.Application;
import android.os.Bundle;

/**
 * 界面基类：创建时登记到 AppManager，销毁时移除
 */
public class CommonActivity<T extends Application> extends cn.zcx.android.widget.activity.CommonActivity<T> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered after super.onCreate and removed before super.onDestroy, so the list holds
		// exactly the screens that are created and not yet destroyed.
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	public void finishActivity(Class<?> cls) {
		AppManager.getAppManager().finishActivity(cls);
	}

	public void finishAllActivity() {
		AppManager.getAppManager().finishAllActivity();
	}
}
