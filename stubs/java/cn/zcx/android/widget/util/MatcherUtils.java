// Stand-in for the zcx widget library's MatcherUtils (no usable jar in any registry).
package cn.zcx.android.widget.util;

public class MatcherUtils {
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** 11位大陆手机号 */
	public static boolean isMobileNO(String str) {
		return str != null && str.matches("1[3-9]\\d{9}");
	}
}
