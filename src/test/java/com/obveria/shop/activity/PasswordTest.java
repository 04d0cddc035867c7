/*
 * Tests for password reset (ForgetPassActivity, then SavePassActivity) and for password change
 * (ChangePassActivity) against the server started by ShopServerRunner. Small helpers fill the
 * fields and click, and input checks are asserted at once as field errors or toasts. Server
 * answers are awaited with TestSupport's until helpers. LoginTest.login then proves the new
 * password works and the old one 123456, stored by loggedInShop for phone 13800000001, no longer
 * does.
 */
package com.obveria.shop.activity;

import static com.obveria.shop.activity.LoginTest.login;
import static com.obveria.shop.activity.LoginTest.name;
import static com.obveria.zsyx_market.TestSupport.until;
import static com.obveria.zsyx_market.TestSupport.untilStarted;
import static com.obveria.zsyx_market.TestSupport.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.obveria.peisong.application.O2oApplicationSPF;
import com.obveria.zsyx_market.R;
import com.obveria.zsyx_market.ShopServerRunner;
import com.obveria.zsyx_market.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(ShopServerRunner.class)
public class PasswordTest {

	private static EditText field(Activity a, int id) {
		return (EditText) a.findViewById(id);
	}

	/**
	 * Builds SavePassActivity for phone 13800000001, passed in "username" as the reset flow does.
	 * It fills both password fields and submits, then returns the activity so the caller can
	 * inspect errors or the started screen.
	 */
	private static SavePassActivity savePass(String p1, String p2) {
		SavePassActivity a = Robolectric.buildActivity(SavePassActivity.class,
				new Intent().putExtra("username", "13800000001")).setup().get();
		field(a, R.id.update_pwd_edittext1).setText(p1);
		field(a, R.id.update_pwd_edittext2).setText(p2);
		a.findViewById(R.id.update_pass).performClick();
		return a;
	}

	/**
	 * Every field is overwritten on each call, so one ChangePassActivity can be reused across many
	 * attempts.
	 */
	private static void change(ChangePassActivity a, String old, String pass, String again) {
		field(a, R.id.old_password).setText(old);
		field(a, R.id.change_password).setText(pass);
		field(a, R.id.change_password_again).setText(again);
		a.findViewById(R.id.change__btn).performClick();
	}

	@Test
	public void theTextedCodeOpensThePasswordReset() {
		// The stand-in server "texts" the code by printing it.
		PrintStream out = System.out;
		ByteArrayOutputStream sms = new ByteArrayOutputStream();
		System.setOut(new PrintStream(sms, true));
		try {
			ForgetPassActivity a = Robolectric.buildActivity(ForgetPassActivity.class).setup().get();
			Button get = (Button) a.findViewById(R.id.get_shop_pass);
			field(a, R.id.edit_shop_num).setText("13800000001");
			get.performClick();
			until(() -> !get.isEnabled());
			assertEquals("60秒", get.getText().toString());
			// The matcher starts on empty input and is reset with the whole buffer on each step,
			// because the print arrives asynchronously.
			Matcher m = Pattern.compile("SMS to 13800000001: (\\d+)").matcher("");
			until(() -> m.reset(sms.toString()).find());
			EditText code = field(a, R.id.shop_login_username);
			// Entering the code and clicking next is repeated on every looper step until a next
			// screen has been started, rather than attempted only once.
			until(() -> {
				code.setText(m.group(1));
				a.findViewById(R.id.next_pass_text).performClick();
				return shadowOf(a).peekNextStartedActivity() != null;
			});
			Intent next = shadowOf(a).getNextStartedActivity();
			assertEquals(SavePassActivity.class.getName(), name(next));
			assertEquals("13800000001", next.getStringExtra("username"));
			// Appending a digit makes the code wrong, so clicking next starts no screen.
			code.setText(m.group(1) + "0");
			a.findViewById(R.id.next_pass_text).performClick();
			assertNull(shadowOf(a).getNextStartedActivity());
		} finally {
			System.setOut(out);
		}
	}

	@Test
	public void anUnknownOrMalformedPhoneIsRefused() {
		ForgetPassActivity a = Robolectric.buildActivity(ForgetPassActivity.class).setup().get();
		EditText phone = field(a, R.id.edit_shop_num);
		Button get = (Button) a.findViewById(R.id.get_shop_pass);
		// This number is well formed but not registered. The refusal comes back as a toast, the
		// field gets no error and the button stays enabled.
		phone.setText("13700000000");
		get.performClick();
		untilToast("该手机号未注册");
		assertNull(phone.getError());
		assertTrue(get.isEnabled());
		// Ten digits fail the format check, so the field error is set at once and the button stays
		// enabled.
		phone.setText("1380000000");
		get.performClick();
		assertEquals("请正确输入手机号", phone.getError().toString());
		assertTrue(get.isEnabled());
		// The test ends only after the latest dialog is no longer showing.
		until(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void equalPasswordsResetThatPhonesPassword() {
		// A successful reset opens ShopLoginActivity. Afterwards the old password 123456 is
		// refused and abc123 logs in.
		SavePassActivity a = savePass("abc123", "abc123");
		assertEquals(ShopLoginActivity.class.getName(), name(untilStarted(a)));
		MainLoginActivity login = Robolectric.buildActivity(MainLoginActivity.class).setup().get();
		login(login, "13800000001", "123456");
		untilToast("用户名或密码错误");
		login(login, "13800000001", "abc123");
		assertEquals(ShopMainActivity.class.getName(), name(untilStarted(login)));
	}

	@Test
	public void emptyOrDifferingNewPasswordsAreRefused() {
		// With both fields empty, only the first field is flagged, because checking stops at the
		// first failure.
		SavePassActivity a = savePass("", "");
		assertEquals("新密码不能为空", field(a, R.id.update_pwd_edittext1).getError().toString());
		assertNull(field(a, R.id.update_pwd_edittext2).getError());
		// A lone space counts as empty for the confirm field.
		a = savePass("abc123", " ");
		assertEquals("确认密码不能为空", field(a, R.id.update_pwd_edittext2).getError().toString());
		// Mismatched passwords give only a toast; neither a dialog nor a next screen appears.
		a = savePass("abc123", "abc124");
		assertEquals("两次输入的密码不一样", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void aPasswordChangeLogsOutToTheLoginScreen() {
		O2oApplicationSPF spf = TestSupport.loggedInShop();
		ChangePassActivity a = Robolectric.buildActivity(ChangePassActivity.class).setup().get();
		// A successful change clears the stored login flag, finishes the screen and opens
		// MainLoginActivity, where the new password logs in.
		change(a, "123456", "abc123", "abc123");
		assertEquals(MainLoginActivity.class.getName(), name(untilStarted(a)));
		assertFalse(spf.readIsLogin());
		assertTrue(a.isFinishing());
		MainLoginActivity login = Robolectric.buildActivity(MainLoginActivity.class).setup().get();
		login(login, "13800000001", "abc123");
		assertEquals(ShopMainActivity.class.getName(), name(untilStarted(login)));
	}

	@Test
	public void passwordChangeChecksAndAWrongOldPasswordAreRefused() {
		O2oApplicationSPF spf = TestSupport.loggedInShop();
		ChangePassActivity a = Robolectric.buildActivity(ChangePassActivity.class).setup().get();
		// Each case holds old, new, repeat and the expected toast. The checks run in that order
		// and the first failure is reported. A space again counts as an empty new password.
		String[][] cases = { { "", "a1", "a1", "旧密码不能为空" }, { "123456", " ", "a1", "新密码不能为空" },
				{ "123456", "a1", "", "重复新密码不能为空" }, { "123456", "a1", "a2", "两次输入的密码不同" } };
		for (String[] c : cases) {
			change(a, c[0], c[1], c[2]);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		assertNull(ShadowDialog.getLatestDialog());
		// A wrong old password passes the local checks but the server refuses it, so the session
		// stays logged in and no screen starts.
		change(a, "000000", "a1", "a1");
		untilToast("原密码错误");
		assertTrue(spf.readIsLogin());
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
