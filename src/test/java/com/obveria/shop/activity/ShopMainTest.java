/*
 * Tests ShopMainActivity's tab host. The orders tab is shown first, the bottom items switch tabs,
 * and a first back press only warns. A "showDialog" extra given to MainLoginActivity is passed
 * through ShopMainActivity into the orders tab's content intent. screen reads the class name of
 * the current tab's content intent.
 */
package com.obveria.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TabHost;

import com.obveria.zsyx_market.R;
import com.obveria.zsyx_market.ShopServerRunner;
import com.obveria.zsyx_market.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(ShopServerRunner.class)
public class ShopMainTest {

	@Test
	public void bottomBarSwitchesTabsAndFirstBackWarns() {
		TestSupport.loggedInShop();
		ShopMainActivity main = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
		TabHost tabHost = main.getTabHost();
		assertEquals(ShopOrder.class.getName(), screen(tabHost));
		// Market is tab 1, mine is tab 2 and home is tab 0, so click i selects (i + 1) % 3. For
		// example, i = 2 (home) gives 0.
		int[] items = { R.id.market_item, R.id.mine_item, R.id.home_item };
		Class<?>[] screens = { MarketActivity.class, MineActivity.class, ShopOrder.class };
		for (int i = 0; i < 3; i++) {
			main.findViewById(items[i]).performClick();
			assertEquals((i + 1) % 3, tabHost.getCurrentTab());
			assertEquals(screens[i].getName(), screen(tabHost));
		}
		// One back press shows the warning toast and leaves the activity running.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}

	@Test
	public void newOrderSignalFromTheLoginReachesTheOrdersTab() {
		TestSupport.loggedInShop();
		MainLoginActivity login = Robolectric.buildActivity(MainLoginActivity.class,
				new Intent().putExtra("showDialog", "showDialog")).setup().get();
		// With a stored session, the login screen forwards straight to the main screen. That
		// forwarding intent, extra included, is used to build ShopMainActivity.
		Intent main = shadowOf(login).getNextStartedActivity();
		TabHost tabHost = Robolectric.buildActivity(ShopMainActivity.class, main).setup().get().getTabHost();
		assertEquals("showDialog", shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getContentAsIntent()
				.getStringExtra("showDialog"));
	}

	private static String screen(TabHost tabHost) {
		return shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName();
	}
}
