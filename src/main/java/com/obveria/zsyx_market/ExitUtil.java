/*
 * Returns to MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which closes the activities stacked above
 * an existing MainActivity, and passes the extra "flag" set to EXIT_APPLICATION.
 */
package com.obveria.zsyx_market;

import android.content.Context;
import android.content.Intent;

public class ExitUtil {

	public static final int EXIT_APPLICATION = 1;
	private Context mContext;
	public ExitUtil(Context context) {
		mContext = context;
	}

	public void exit() {
		Intent intent = new Intent(mContext, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("flag", EXIT_APPLICATION);
		mContext.startActivity(intent);
	}
}
