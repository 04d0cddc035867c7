package com.obveria.zsyx_market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.obveria.zsyx_market.util.PRogDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(ShopServerRunner.class)
public class UtilTest {

	private static EditText field(String text) {
		EditText e = new EditText(RuntimeEnvironment.getApplication());
		e.setText(text);
		return e;
	}

	private static String error(EditText e) {
		return e.getError() == null ? null : e.getError().toString();
	}

	@Test
	public void validateUtilChecksAndMarksTheField() {
		EditText e;
		assertFalse(ValidateUtil.inNotNull(e = field(" "), "新密码"));
		assertEquals("新密码不能为空", error(e));
		assertTrue(ValidateUtil.inNotNull(e = field("a"), "新密码"));
		assertNull(error(e));
		assertFalse(ValidateUtil.isPhoneNum(e = field("1380000000")));
		assertEquals("请正确输入手机号", error(e));
		assertTrue(ValidateUtil.isPhoneNum(e = field("13800000001")));
		assertNull(error(e));
		assertFalse(ValidateUtil.verify(e = field("12345"), "123456", "验证码"));
		assertEquals("验证码错误", error(e));
		assertTrue(ValidateUtil.verify(e = field("123456"), "123456", "验证码"));
		assertNull(error(e));
	}

	@Test
	public void progressDialogKeepsOneShowing() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		PRogDialog.showProgressDialog(a, "加载中");
		Dialog first = ShadowDialog.getLatestDialog();
		PRogDialog.showProgressDialog(a, "加载中");
		Dialog second = ShadowDialog.getLatestDialog();
		assertNotSame(first, second);
		assertFalse(first.isShowing());
		assertTrue(second.isShowing());
		PRogDialog.ProgressDialogDismiss();
		assertFalse(second.isShowing());
	}
}
