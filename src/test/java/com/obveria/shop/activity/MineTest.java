/*
 * Checks the account screen for a logged-in shop. The test loads the service number into
 * preferences, opens the screen, and reads the balance, name, phone, version and printer state. It
 * then checks that each row opens its screen, that the phone row dials, and that logout confirms
 * first, clears the login flag and the push alias, and returns to the shop login screen.
 */
package com.obveria.shop.activity;

import static com.obveria.zsyx_market.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.obveria.peisong.application.O2oApplicationSPF;
import com.obveria.zsyx_market.R;
import com.obveria.zsyx_market.ShopServerRunner;
import com.obveria.zsyx_market.TestSupport;
import com.obveria.zsyx_market.action.AppAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(ShopServerRunner.class)
public class MineTest {

	@Test
	public void showsTheAccountOpensItsScreensCallsAndLogsOut() {
		Context app = RuntimeEnvironment.getApplication();
		O2oApplicationSPF spf = TestSupport.loggedInShop();
		// The service number comes from the server and is saved in preferences, and the screen
		// reads it from there, so the wait comes before the screen is built.
		AppAction.getInstance().getShopTel(app);
		until(() -> "4008001234".equals(spf.readCenterTel()));
		// conn is a static field, so it is cleared here to get the not-connected label whatever an
		// earlier test left behind.
		BuletoothPrintActivity.conn = null;
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		TextView balance = mine.findViewById(R.id.mini_center_activity_textView);
		// The balance loads after the screen opens, so the test waits for it.
		until(() -> "￥500.00".equals(balance.getText().toString()));
		assertEquals("鲜果小铺", ((TextView) mine.findViewById(R.id.markrt_center)).getText().toString());
		assertEquals("4008001234", ((TextView) mine.findViewById(R.id.service_tel_text)).getText().toString());
		assertEquals("1.0", ((TextView) mine.findViewById(R.id.app_level_text)).getText().toString());
		assertEquals("蓝牙未连接", ((TextView) mine.findViewById(R.id.mine_center_textblue)).getText().toString());
		// rows and screens are parallel arrays: the row at index i must open the screen at index
		// i.
		int[] rows = { R.id.withdraw_deposit_rela, R.id.change_pass_rela, R.id.buletooth, R.id.advice_feedback_rela };
		Class<?>[] screens = { Withdraw.class, ChangePassActivity.class, BuletoothPrintActivity.class,
				AdviceFeedbackActivity.class };
		for (int i = 0; i < rows.length; i++) {
			mine.findViewById(rows[i]).performClick();
			// getNextStartedActivity consumes each start, so every pass of the loop reads only its
			// own click.
			assertEquals(screens[i].getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
		}
		mine.findViewById(R.id.service_tel_rela).performClick();
		Intent call = shadowOf(mine).getNextStartedActivity();
		// The phone row dials at once with ACTION_CALL rather than opening the dialer.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4008001234", call.getDataString());
		// Logout asks first, then clears the login and the push alias.
		mine.findViewById(R.id.log_out).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认退出吗？", shadowOf(dialog).getTitle().toString());
		// Only the positive button goes on with logout.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(() -> !spf.readIsLogin());
		// Logout leaves the alias as an empty string rather than removing the key, so the default
		// null never appears.
		assertEquals("", app.getSharedPreferences("jpush", 0).getString("alias", null));
		assertEquals(MainLoginActivity.class.getName(),
				shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
		assertTrue(mine.isFinishing());
	}
}
