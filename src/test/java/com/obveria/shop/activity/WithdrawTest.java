/*
 * Tests the Withdraw screen against the server. open stores a zero balance so the label has to
 * show the server's 500.00, and apply types an amount and submits. serverBalance asks the server
 * directly through AppAction, so each test can confirm the server-side balance after the screen
 * has acted.
 */
package com.obveria.shop.activity;

import static com.obveria.zsyx_market.TestSupport.until;
import static com.obveria.zsyx_market.TestSupport.untilStarted;
import static com.obveria.zsyx_market.TestSupport.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.peisong.application.O2oApplicationSPF;
import com.obveria.zsyx_market.R;
import com.obveria.zsyx_market.ShopServerRunner;
import com.obveria.zsyx_market.TestSupport;
import com.obveria.zsyx_market.action.AppAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(ShopServerRunner.class)
public class WithdrawTest {

	private Withdraw withdraw;

	private EditText amount() {
		return withdraw.findViewById(R.id.withraw_money);
	}

	/** Opens the screen with no stored balance, as after a login on ShopLoginActivity: the server's shows. */
	private O2oApplicationSPF open() {
		O2oApplicationSPF spf = TestSupport.loggedInShop();
		// The stored balance is zeroed so that the wait below only passes once the server's value
		// has been shown.
		spf.saveshop_money("0");
		withdraw = Robolectric.buildActivity(Withdraw.class).setup().get();
		TextView label = withdraw.findViewById(R.id.apply_for_withraw_money);
		until(() -> "500.00".equals(label.getText().toString()));
		return spf;
	}

	private void apply(String money) {
		amount().setText(money);
		withdraw.findViewById(R.id.apply_button).performClick();
	}

	/** Shop 1's balance as the server tells it. */
	private static String serverBalance() {
		String[] balance = new String[1];
		// The answer lands in a one-element array because the anonymous handler cannot assign a
		// local variable. until then runs the looper until the answer is there.
		AppAction.getInstance().getBalance(RuntimeEnvironment.getApplication(), "1", "123456", new HttpResponseHandler() {
			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				balance[0] = FastJsonUtils.getStr(baseJson.getObj(), "shop_money");
			}
		});
		until(() -> balance[0] != null);
		return balance[0];
	}

	@Test
	public void goodAmountIsWithdrawnAndOpensTheRecords() {
		O2oApplicationSPF spf = open();
		TextView label = withdraw.findViewById(R.id.apply_for_withraw_money);
		apply("100");
		untilToast("提现成功");
		// 500.00 − 100 = 400.00, and that figure must appear in the label, in storage and on the
		// server.
		assertEquals("400.00", label.getText().toString());
		assertEquals("400.00", spf.readshop_money());
		assertEquals(WithDrawDeposit.class.getName(), untilStarted(withdraw).getComponent().getClassName());
		assertTrue(withdraw.isFinishing());
		assertEquals("400.00", serverBalance());
	}

	@Test
	public void badAmountsAreRefusedInOrderAndServerRefusalIsShown() {
		O2oApplicationSPF spf = open();
		// Each case holds the input, the expected toast and the field text afterwards. The first
		// three cases clear the field and the last three keep it. 600 exceeds the 500.00 balance
		// and 30 is below the 50 minimum.
		String[][] cases = { { "", "输入的金额不能为空", "" }, { ".5", "输入金额错误", "" },
				{ "1.2.3", "只能输入一个小数点", "" }, { "0", "提取金额不能为0", "0" },
				{ "600", "请输入的金额少于可提现金额", "600" }, { "30", "提现金额50元起", "30" } };
		for (String[] c : cases) {
			apply(c[0]);
			assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
			assertEquals(c[0], c[2], amount().getText().toString());
		}
		// The screen's balance is only what was stored: the server refuses more than it holds.
		spf.saveshop_money("900.00");
		apply("800");
		untilToast("余额不足");
		assertEquals("500.00", serverBalance());
	}
}
