// Stand-in for the zcx widget library's UtilPage (no usable jar in any registry).
package cn.zcx.android.widget.util;

/** 分页：页码只在 skipSuccess() 确认后前进 */
public class UtilPage {
	private int confirmed = 0;
	private int asked = 1;

	public int getFirstPage() {
		confirmed = 0;
		asked = 1;
		return asked;
	}

	public int getNextPage() {
		asked = confirmed + 1;
		return asked;
	}

	public void skipSuccess() {
		confirmed = asked;
	}
}
