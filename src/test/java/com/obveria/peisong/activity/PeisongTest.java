/*
 * Logs a delivery man in through the login form and follows the started intent to his order list.
 * The test waits on the login reply, checks that the delivery flag and the user id were saved,
 * then builds the main screen from the same intent and waits for the pull-to-refresh list to fill.
 */
package com.obveria.peisong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obveria.peisong.application.O2oApplication;
import com.obveria.pullrefresh.ui.PullToRefreshListView;
import com.obveria.zsyx_market.R;
import com.obveria.zsyx_market.ShopServerRunner;
import com.obveria.zsyx_market.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(ShopServerRunner.class)
public class PeisongTest {

	@Test
	public void deliveryLoginOpensHisOrders() {
		PeisongLoginActivity a = Robolectric.buildActivity(PeisongLoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.shop_login_username)).setText("13900000001");
		((EditText) a.findViewById(R.id.shop_login_password)).setText("111111");
		a.findViewById(R.id.shop_login_btn).performClick();
		// Waits for the login reply, because the next screen starts only once the server has
		// answered.
		Intent next = TestSupport.untilStarted(a);
		assertEquals(PeisongMainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(O2oApplication.getO2oApplicationSPF().readPeisongLogin());
		assertEquals("1", O2oApplication.getO2oApplicationSPF().readUserId());
		// Builds the main screen from the login's own intent, so any extras it carries reach the
		// order list.
		PeisongMainActivity main = Robolectric.buildActivity(PeisongMainActivity.class, next).setup().get();
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.order_list_listview_view_order))
				.getRefreshableView();
		// Delivery man 1 carries orders 7, 8, 9, 10, 11, 13 and 14; the newest (10) comes first.
		TestSupport.until(() -> list.getAdapter().getCount() == 7);
		// Asks the adapter for the row rather than the laid-out child, so the check does not
		// depend on the list having been drawn.
		View row = list.getAdapter().getView(0, null, list);
		assertTrue(((TextView) row.findViewById(R.id.shop_order_num)).getText().toString().endsWith("0010"));
	}
}
