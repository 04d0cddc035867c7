/*
 * Helpers for the shop order tests: rows reads a list the way it is shown, through its adapter,
 * and list fetches orders of one type through AppAction and waits for the reply.
 */
package com.obveria.shop.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.shop.entity.ShopOrderEntity;
import com.obveria.zsyx_market.R;
import com.obveria.zsyx_market.TestSupport;
import com.obveria.zsyx_market.action.AppAction;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Order lists as the user sees them, and shop 1's orders read through the app. */
public final class Orders {

	/** The listed rows as "id status," (the id is the order number's last four digits). */
	public static String rows(ListView list) {
		// Builds each row through the adapter, so rows not on screen are included too.
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			String num = ((TextView) v.findViewById(R.id.shop_order_num)).getText().toString();
			// The characters after index 8 of the order number are parsed as an int, so "0010"
			// turns into 10 and the leading zeros go.
			b.append(Integer.parseInt(num.substring(8))).append(' ')
					.append(((TextView) v.findViewById(R.id.statis_date)).getText()).append(',');
		}
		return b.toString();
	}

	/** Page 1 of shop 1's orders of that type. */
	public static List<ShopOrderEntity> list(String type) {
		// Filled by the reply handler; the wait below reads it on this thread.
		List<ShopOrderEntity> got = new ArrayList<>();
		// Fixed to shop 1 with password 123456 and page 1, matching TestSupport.loggedInShop.
		AppAction.getInstance().shopOrderList(RuntimeEnvironment.getApplication(), "1", "1", "123456", type, "",
				new HttpResponseHandler() {
					@Override
					public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
						got.addAll(FastJsonUtils.getObjectsList(baseJson.getObj(), ShopOrderEntity.class));
					}
				});
		// Ends only once at least one order has arrived, so a type with no orders keeps this wait
		// running.
		TestSupport.until(() -> !got.isEmpty());
		return got;
	}
}
