// Stand-in for the CountDownButton widget library (no usable jar in any registry).
package com.android.widget.button;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

/** 60 秒倒计时按钮：倒计时期间不可点，结束后恢复原文字 */
public class CountDownButton {
	private static final int SECONDS = 60;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Button button;
	private CharSequence text;
	private int left;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (left > 0) {
				button.setText(left + "秒");
				left--;
				handler.postDelayed(this, 1000);
			} else {
				button.setText(text);
				button.setEnabled(true);
			}
		}
	};

	public void init(Context context, Button button) {
		this.button = button;
	}

	public void start() {
		text = button.getText();
		button.setEnabled(false);
		left = SECONDS;
		tick.run();
	}
}
