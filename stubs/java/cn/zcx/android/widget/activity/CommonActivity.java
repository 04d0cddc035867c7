// Stand-in for the zcx widget library's base activity (no usable jar in any registry).
package cn.zcx.android.widget.activity;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;

public class CommonActivity<T extends Application> extends Activity {
	private ProgressDialog progressDialog;

	/** Null before the activity is attached (e.g. in field initializers). */
	@SuppressWarnings("unchecked")
	public T getApp() {
		return (T) getApplication();
	}

	public void showProgressDialog(int resId) {
		dismissProgressDialog();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(resId));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	public void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
