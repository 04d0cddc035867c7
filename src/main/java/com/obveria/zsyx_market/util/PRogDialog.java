/*
 * Keeps one shared spinner progress dialog: each show call dismisses the previous one and builds a
 * fresh dialog on the given context, and the dismiss call closes whichever was shown last.
 */
package com.obveria.zsyx_market.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 自定义进度条
 */
public class PRogDialog {
	private static ProgressDialog progDialog = null;

	public static void showProgressDialog(Context context, String Message) {
		if (progDialog == null)

			progDialog = new ProgressDialog(context);

		else {
			progDialog.dismiss();
			progDialog = new ProgressDialog(context);
		}

		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		progDialog.setIndeterminate(false);

		// The back key can cancel the dialog, while touches outside it are ignored.
		progDialog.setCancelable(true);
		progDialog.setMessage(Message);
		progDialog.show();
		progDialog.setCanceledOnTouchOutside(false);
	}

	public static void ProgressDialogDismiss() {

		progDialog.dismiss();

	}

}
