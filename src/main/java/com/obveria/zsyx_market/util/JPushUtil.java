/*
 * Passes a push alias to JPushInterface only when now is true, numbering each call from one
 * counter shared by the whole process.
 */
package com.obveria.zsyx_market.util;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送别名：登录设为 "shop_<id>"，登出设为 ""
 */
public class JPushUtil {
	/**
	 * Shared by every caller and bumped before each call, so the first call sends 1 and no two
	 * calls send the same number.
	 */
	private static int sequence = 0;

	/** now 为 false 时不做任何事 */
	public static void setAlias(Context context, String alias, boolean now) {
		if (now)
			JPushInterface.setAlias(context, ++sequence, alias);
	}
}
