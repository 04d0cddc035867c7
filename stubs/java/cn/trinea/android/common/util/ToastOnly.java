// Stand-in for trinea's android-common ToastOnly (no usable jar in any registry).
package cn.trinea.android.common.util;

import android.content.Context;
import android.widget.Toast;

/** 同一时间只显示一个 Toast */
public class ToastOnly {
	private static Toast toast;

	public static void show(Context context, String text, int duration) {
		if (toast != null)
			toast.cancel();
		toast = Toast.makeText(context, text, duration);
		toast.show();
	}
}
