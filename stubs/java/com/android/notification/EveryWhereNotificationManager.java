// Stand-in for the EveryWhereNotificationManager notification library (no usable jar in any registry).
package com.android.notification;

import android.app.NotificationManager;
import android.content.Context;

public class EveryWhereNotificationManager {
	private final NotificationManager manager;

	private EveryWhereNotificationManager(Context context) {
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static EveryWhereNotificationManager getInstance(Context context) {
		return new EveryWhereNotificationManager(context.getApplicationContext());
	}

	public void dismissAll() {
		manager.cancelAll();
	}
}
