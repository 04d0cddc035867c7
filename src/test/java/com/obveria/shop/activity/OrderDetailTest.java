/*
 * Follows shop orders from the order list into the detail screen and back. ShopOrder's tabs have
 * ids 0 to 3, with 0 for 全部, and its list is reached through the static order_list_listview. The
 * detail screen gets the order, shows an action for it, and finishes with a result code that the
 * list uses to pick the matching tab and reload. Orders.rows turns the list into "id status," text
 * for comparison. The last test checks the runtime permission request before a call, then the
 * customer and service centre numbers.
 */
package com.obveria.shop.activity;

import static com.obveria.zsyx_market.TestSupport.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.TextView;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.shop.entity.ShopOrderEntity;
import com.obveria.zsyx_market.R;
import com.obveria.zsyx_market.ShopServerRunner;
import com.obveria.zsyx_market.TestSupport;
import com.obveria.zsyx_market.action.AppAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(ShopServerRunner.class)
public class OrderDetailTest {

	@Test
	public void confirmAndShipChangeTheOrderAndSwitchTheListTab() {
		TestSupport.loggedInShop();
		ShopOrder so = Robolectric.buildActivity(ShopOrder.class).setup().get();
		// The list is read through a static field, so it belongs to the ShopOrder built on the
		// line above.
		ListView list = ShopOrder.order_list_listview.getRefreshableView();
		// The 全部 tab loads 10 orders first; tab 1 is chosen only after that load.
		until(() -> list.getCount() == 10);
		so.findViewById(1).performClick();
		// The test waits for tab 1 to be enabled again before going on.
		until(() -> so.findViewById(1).isEnabled());
		String[] action = { "确认", "发货" };
		String[] listed = { "5 商家已确认,1 商家已确认,6 商家已确认,", "1 商家发货,7 商家发货,8 商家发货," };
		for (int step = 1; step <= 2; step++) {
			// Order 1 is at position 0 in tab 1 and at position 1 in tab 2, whose rows read 5, 1,
			// 6, so step - 1 hits it both times.
			list.performItemClick(null, step - 1, 0); // order 1
			IntentForResult opened = shadowOf(so).getNextStartedActivityForResult();
			ShopOrderWebViewActivity detail = Robolectric.buildActivity(ShopOrderWebViewActivity.class, opened.intent)
					.setup().get();
			assertEquals("订单详情", ((TextView) detail.findViewById(R.id.top_title)).getText().toString());
			TextView button = detail.findViewById(R.id.arrive_shop_txtview);
			assertTrue(button.isShown());
			assertEquals(action[step - 1], button.getText().toString());
			button.performClick();
			until(detail::isFinishing);
			// The detail screen finishes with result code 1 after confirming and 2 after shipping.
			assertEquals(step, shadowOf(detail).getResultCode());
			// Robolectric does not return results on its own, so the result is fed back by hand
			// with the original intent.
			shadowOf(so).receiveResult(opened.intent, step, shadowOf(detail).getResultIntent());
			// A result code of step makes the list check tab step + 1: tab 2 after confirming and
			// tab 3 after shipping.
			View tab = so.findViewById(step + 1);
			assertTrue(((Checkable) tab).isChecked());
			until(tab::isEnabled);
			// Each tab then shows order 1 in its new status next to the other orders of that
			// status.
			assertEquals(listed[step - 1], Orders.rows(list));
		}
		so.findViewById(0).performClick(); // 全部 can be chosen again
		until(() -> so.findViewById(0).isEnabled() && list.getCount() == 10);
	}

	@Test
	public void finishedOrderHasNoActionAndBackRefreshesTheList() {
		TestSupport.loggedInShop();
		ShopOrder so = Robolectric.buildActivity(ShopOrder.class).setup().get();
		ListView list = ShopOrder.order_list_listview.getRefreshableView();
		until(() -> list.getCount() == 10);
		// Position 0 of 全部 is order 10, which is already done.
		list.performItemClick(null, 0, 0); // order 10, done
		ShopOrderWebViewActivity detail = Robolectric
				.buildActivity(ShopOrderWebViewActivity.class, shadowOf(so).getNextStartedActivity()).setup().get();
		assertEquals(View.GONE, detail.findViewById(R.id.arrive_shop_txtview).getVisibility());
		// Meanwhile order 1 is confirmed elsewhere; the list shows it once back refreshes it.
		boolean[] done = { false };
		// The status changes on the server only; the open list still shows the old status until it
		// reloads.
		AppAction.getInstance().change_order_static(so, "1", "1", "123456", "1", new HttpResponseHandler() {
			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				done[0] = true;
			}
		});
		until(() -> done[0]);
		assertTrue(Orders.rows(list).contains(",1 已支付,"));
		// The back key is the only trigger here; the list reloads after the detail screen
		// finishes.
		detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(detail.isFinishing());
		until(() -> Orders.rows(list).contains(",1 商家已确认,"));
	}

	@Test
	public void phoneIconsCallTheCustomerAndTheServiceCentre() {
		TestSupport.loggedInShop();
		AppAction.getInstance().getShopTel(RuntimeEnvironment.getApplication());
		// The service centre number must be in preferences before the detail screen is built,
		// because the screen reads it from there.
		until(() -> "4008001234".equals(TestSupport.loggedInShop().readCenterTel()));
		// Takes a real order of type 1 from the server, so the customer number comes from server
		// data.
		ShopOrderEntity order = Orders.list("1").get(0);
		ShopOrderWebViewActivity detail = Robolectric
				.buildActivity(ShopOrderWebViewActivity.class, new Intent().putExtra("shop", order)).setup().get();
		View phone = detail.findViewById(R.id.top_right_image1);
		// Without CALL_PHONE the first tap only asks for the permission and places no call.
		phone.performClick();
		assertArrayEquals(new String[] { Manifest.permission.CALL_PHONE },
				shadowOf(detail).getLastRequestedPermission().requestedPermissions);
		// Robolectric reports the permission prompt as a started activity with this action.
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(detail).getNextStartedActivity().getAction());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		// After the grant, the same icon dials the order's own number.
		phone.performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + order.getZh_tel(), call.getDataString());
		detail.findViewById(R.id.customer_service_txtview).performClick();
		assertEquals("tel:4008001234", shadowOf(detail).getNextStartedActivity().getDataString());
	}
}
