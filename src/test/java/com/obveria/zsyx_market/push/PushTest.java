package com.obveria.zsyx_market.push;

import static com.obveria.zsyx_market.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.obveria.peisong.application.O2oApplication;
import com.obveria.shop.activity.ShopMainActivity;
import com.obveria.shop.activity.ShopOrder;
import com.obveria.zsyx_market.R;
import com.obveria.zsyx_market.ShopServerRunner;
import com.obveria.zsyx_market.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(ShopServerRunner.class)
public class PushTest {

	@Test
	public void newOrderPushShowsOneDialogAndViewShowsAllOrders() {
		Application app = RuntimeEnvironment.getApplication();
		TestSupport.loggedInShop();
		ShopMainActivity main = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
		ShopOrder orders = Robolectric.buildActivity(ShopOrder.class).setup().get();
		ListView list = ShopOrder.order_list_listview.getRefreshableView();
		until(() -> list.getCount() == 10);
		orders.findViewById(3).performClick();
		until(() -> orders.findViewById(3).isEnabled() && list.getCount() == 2);
		main.findViewById(R.id.mine_item).performClick();

		Intent push = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory(app.getPackageName());
		app.sendBroadcast(push);
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(ShopMainActivity.class.getName(), started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("您有一条新订单！", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
		app.sendBroadcast(push);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(dialog, ShadowDialog.getLatestDialog());

		dialog.findViewById(R.id.dialog_positive).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(O2oApplication.getO2oApplicationSPF().readAvoidRepeat());
		assertEquals(0, main.getTabHost().getCurrentTab());
		until(() -> orders.findViewById(0).isEnabled() && list.getCount() == 10);
	}
}
