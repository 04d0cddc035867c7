/*
 * Opens the shop main screen when the broadcast arrives and, unless a prompt is already pending,
 * shows a new-order dialog on it. A stored avoid-repeat flag gates the dialog: it is set false as
 * the dialog shows and set back true by either button. Broadcasts that arrive in between only
 * reopen the screen and do not stack a second dialog.
 */
package com.obveria.zsyx_market.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.obveria.peisong.application.O2oApplication;
import com.obveria.shop.activity.ShopMainActivity;
import com.obveria.shop.activity.ShopOrder;
import com.obveria.zsyx_market.util.CustomDialog;

/**
 * 打开主界面并弹出新订单提示
 */
public class OpenDailogReceiver extends BroadcastReceiver {
	/**
	 * Holds the dialog this receiver instance created most recently; it is null until the prompt
	 * has been shown once.
	 */
	public CustomDialog dialog;

	@Override
	public void onReceive(final Context context, Intent intent) {
		Intent intentWeb = new Intent(context, ShopMainActivity.class);
		// A receiver's context is not an activity, so Android requires the new-task flag to start
		// one from here; clear-top drops screens stacked above an existing main screen.
		intentWeb.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intentWeb);

		if (O2oApplication.getO2oApplicationSPF().readAvoidRepeat()) {
			// The dialog is built on the static ShopMainActivity.activity, not on the receiver's
			// context, so it attaches to that screen.
			CustomDialog.Builder customBuilder = new CustomDialog.Builder(
					ShopMainActivity.activity);
			customBuilder
					.setTitle("订单提示")
					.setMessage("您有一条新订单！")
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									O2oApplication.getO2oApplicationSPF()
											.saveAvoidRepeat(true);
								}
							})
					.setPositiveButton("查看",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									ShopMainActivity.open_dialog();
									ShopOrder.open_dia();
									dialog.dismiss();
									O2oApplication.getO2oApplicationSPF()
											.saveAvoidRepeat(true);
								}
							});
			 dialog = customBuilder.create();
			dialog.show();
			O2oApplication.getO2oApplicationSPF().saveAvoidRepeat(false);
		}
	}

}
