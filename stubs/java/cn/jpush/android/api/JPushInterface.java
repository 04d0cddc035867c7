// Stand-in for the JPush SDK's JPushInterface (not rebuilt): no push service, the alias is only kept locally.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/** 别名存在 SharedPreferences "jpush" 的 "alias" 下 */
	public static void setAlias(Context context, int sequence, String alias) {
		context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
	}
}
