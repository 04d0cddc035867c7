/*
 * Covers the role choice screen and the two shop login screens. Each test builds an activity,
 * fills the shared username and password fields through login, and reads the intent it starts.
 * started consumes Robolectric's queue of started activities, so each call sees only the next
 * start. Stored state is checked through O2oApplicationSPF, and the push alias through the "jpush"
 * preferences. Tests that change the login flags first set them through TestSupport.loggedInShop
 * or spf.
 */
package com.obveria.shop.activity;

import static com.obveria.zsyx_market.TestSupport.untilStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.obveria.peisong.activity.PeisongLoginActivity;
import com.obveria.peisong.activity.PeisongMainActivity;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.peisong.application.O2oApplicationSPF;
import com.obveria.zsyx_market.ChooseActivity;
import com.obveria.zsyx_market.R;
import com.obveria.zsyx_market.ShopServerRunner;
import com.obveria.zsyx_market.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(ShopServerRunner.class)
public class LoginTest {

	/** Fills the login form (shop or delivery) and presses 登录. */
	static void login(Activity a, String name, String pass) {
		((EditText) a.findViewById(R.id.shop_login_username)).setText(name);
		((EditText) a.findViewById(R.id.shop_login_password)).setText(pass);
		// Both login screens share these field ids, which is why one helper serves shop and
		// delivery logins.
		a.findViewById(R.id.shop_login_btn).performClick();
	}

	static String name(Intent i) {
		return i.getComponent().getClassName();
	}

	private static String started(Activity a) {
		// getNextStartedActivity removes the intent it returns, so two calls in a row report two
		// different starts.
		return name(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void roleChoiceOpensThatLoginOrGoesStraightOn() {
		ChooseActivity choose = Robolectric.buildActivity(ChooseActivity.class).setup().get();
		// With no stored login, the choice screen starts nothing on its own.
		assertNull(shadowOf(choose).getNextStartedActivity());
		choose.findViewById(R.id.shop_relative).performClick();
		assertEquals(MainLoginActivity.class.getName(), started(choose));
		choose.findViewById(R.id.peisong_relative).performClick();
		assertEquals(PeisongLoginActivity.class.getName(), started(choose));
		// With a shop login stored, a new choice screen skips the buttons and starts the shop main
		// screen right away.
		O2oApplicationSPF spf = TestSupport.loggedInShop();
		assertEquals(ShopMainActivity.class.getName(), started(Robolectric.buildActivity(ChooseActivity.class).setup().get()));
		// Swapping the two flags sends a new choice screen to the delivery main screen instead.
		spf.saveIsLogin(false);
		spf.savePeisongLogin(true);
		assertEquals(PeisongMainActivity.class.getName(), started(Robolectric.buildActivity(ChooseActivity.class).setup().get()));
	}

	@Test
	public void goodLoginStoresTheSessionAndOpensTheMainScreen() {
		MainLoginActivity a = Robolectric.buildActivity(MainLoginActivity.class).setup().get();
		login(a, "13800000001", "123456");
		// untilStarted waits for the server reply, since the main screen starts only after login
		// succeeds.
		assertEquals(ShopMainActivity.class.getName(), name(untilStarted(a)));
		O2oApplicationSPF spf = O2oApplication.getO2oApplicationSPF();
		assertTrue(spf.readIsLogin());
		assertEquals("1", spf.readUserId());
		assertEquals("123456", spf.readLoginPass());
		assertEquals("鲜果小铺", spf.readUserName());
		assertEquals("500.00", spf.readshop_money());
		// The alias follows the shop_<id> form with id 1, matching the user id saved above.
		assertEquals("shop_1", a.getApplication().getSharedPreferences("jpush", 0).getString("alias", null));
		assertTrue(a.isFinishing());
	}

	@Test
	public void emptyFieldsAndAWrongPasswordAreRefused() {
		MainLoginActivity a = Robolectric.buildActivity(MainLoginActivity.class).setup().get();
		// A username of only a space counts as empty, so it is refused the same way as no text.
		login(a, " ", "123456");
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		login(a, "13800000001", "");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		// Empty fields are refused before any request, so no progress dialog has appeared yet.
		assertNull(ShadowDialog.getLatestDialog());
		login(a, "13800000001", "000000");
		// A full form does send a request, and the progress dialog shows until the server answers.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		TestSupport.untilToast("用户名或密码错误");
		// The error toast and the closed dialog show that the failure path dismisses the dialog.
		assertFalse(progress.isShowing());
		assertFalse(O2oApplication.getO2oApplicationSPF().readIsLogin());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void forgetPasswordLinkKeepsTheLoginScreenOpen() {
		// Both login screens share the forget_pass link and must behave the same.
		for (Activity a : new Activity[] { Robolectric.buildActivity(MainLoginActivity.class).setup().get(),
				Robolectric.buildActivity(ShopLoginActivity.class).setup().get() }) {
			a.findViewById(R.id.forget_pass).performClick();
			assertEquals(ForgetPassActivity.class.getName(), started(a));
			assertFalse(a.isFinishing());
		}
	}

	@Test
	public void shopLoginStoresTheSessionAndGoesOnToTheMainScreen() {
		ShopLoginActivity a = Robolectric.buildActivity(ShopLoginActivity.class).setup().get();
		login(a, "13800000001", "123456");
		Intent next = untilStarted(a);
		// This screen does not open the shop main screen itself; it hands over to
		// MainLoginActivity.
		assertEquals(MainLoginActivity.class.getName(), name(next));
		O2oApplicationSPF spf = O2oApplication.getO2oApplicationSPF();
		assertTrue(spf.readIsLogin());
		assertEquals("1", spf.readUserId());
		assertEquals("123456", spf.readLoginPass());
		assertEquals("shop_1", a.getApplication().getSharedPreferences("jpush", 0).getString("alias", null));
		// MainLoginActivity built from that intent sees the stored session and goes on to the shop
		// main screen.
		assertEquals(ShopMainActivity.class.getName(), started(Robolectric.buildActivity(MainLoginActivity.class, next).setup().get()));
	}
}
