/*
 * Screen that closes every registered activity and itself when started, or handed a new intent,
 * with int extra "flag" equal to ExitUtil.EXIT_APPLICATION; other starts leave it open.
 */
package com.obveria.zsyx_market;

import android.content.Intent;
import android.os.Bundle;

import com.obveria.peisong.application.O2oApplication;

/**
 * 退出入口：带 EXIT_APPLICATION 标记启动时关闭所有界面
 */
public class MainActivity extends CommonActivity<O2oApplication> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		exitIfAsked(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Covers the case where an existing instance receives the exit intent instead of a new one
		// being created.
		exitIfAsked(intent);
	}

	private void exitIfAsked(Intent intent) {
		// An absent flag reads as 0.
		if (intent.getIntExtra("flag", 0) == ExitUtil.EXIT_APPLICATION) {
			finishAllActivity();
			finish();
		}
	}
}
