/*
 * Checks that ExitUtil.exit closes every open screen. It starts MainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP and the EXIT_APPLICATION flag, and building MainActivity from that
 * intent must finish it along with the other screens that were open.
 */
package com.obveria.zsyx_market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.obveria.shop.activity.ChangePassActivity;
import com.obveria.shop.activity.MineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(ShopServerRunner.class)
public class ExitTest {

	@Test
	public void exitClosesEveryScreen() {
		TestSupport.loggedInShop();
		Activity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		Activity change = Robolectric.buildActivity(ChangePassActivity.class).setup().get();
		// MineActivity and ChangePassActivity are both open at this point, so their finishing
		// shows that exit reaches screens other than the one it was called from.
		new ExitUtil(change).exit();
		Intent exit = shadowOf(change).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), exit.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, exit.getFlags());
		assertEquals(ExitUtil.EXIT_APPLICATION, exit.getIntExtra("flag", 0));
		Activity main = Robolectric.buildActivity(MainActivity.class, exit).setup().get();
		assertTrue(main.isFinishing());
		assertTrue(mine.isFinishing());
		assertTrue(change.isFinishing());
	}
}
