/*
 * Splash screen that waits for a Handler message delayed three seconds, then opens the shop login
 * screen and closes itself; it also reports resume and pause to JPush.
 */
package com.obveria.zsyx_market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import cn.jpush.android.api.JPushInterface;

import com.obveria.peisong.application.O2oApplication;
import com.obveria.shop.activity.MainLoginActivity;

public class StartActivity extends
		cn.zcx.android.widget.activity.CommonActivity<O2oApplication> {
	private Context context = this;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.start_activity);
		initHandle(3000);
	}
	private void initHandle(int time){
		// The no-argument Handler binds to the looper of the thread running onCreate, which is the
		// main thread, so the switch to the next activity runs on the UI thread.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				 Intent i = new Intent(context , MainLoginActivity.class);
				 startActivity(i);
			   finish();
			}
		};
		// The message code 0 is never read, so any message delivered to this handler triggers the
		// jump.
		handler.sendEmptyMessageDelayed(0, time);
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		JPushInterface.onResume(StartActivity.this);	
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		JPushInterface.onPause(StartActivity.this);
	}

	/** 闪屏中途退出时，不再打开登录页 */
	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
