/*
 * Lets the user request a withdrawal of shop money and opens the withdrawal records. initView
 * shows the balance cached in preferences and asks the server for the current one through the blan
 * handler, which rewrites both the label and the cache. The apply button checks the typed amount
 * against that cached balance and a 50 minimum before getdate posts it. A successful post stores
 * the remaining balance, refreshes a running WithDrawDeposit, opens WithDrawDeposit and closes
 * this screen.
 */
package com.obveria.shop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastOnly;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.peisong.application.O2oApplicationSPF;
import com.obveria.shop.entity.BalanEntity;
import com.obveria.zsyx_market.AppManager;
import com.obveria.zsyx_market.CommonActivity;
import com.obveria.zsyx_market.R;
import com.obveria.zsyx_market.action.AppAction;

//申请提现
public class Withdraw extends CommonActivity<O2oApplication> implements
		View.OnClickListener {
	private Context context = this;
	private ImageView top_back;
	private TextView top_title;
	private String page = "1";
	private TextView apply_for_withraw_money;
	private EditText withraw_money;
	private Button apply_button;
	private TextView top_right_button;
	/**
	 * Preference store held in a field so the response handlers can save the balance into it.
	 */
	private O2oApplicationSPF applicationSPF = O2oApplication.getO2oApplicationSPF();
	/**
	 * Handler for the balance request made in initView; as an inner class it reaches the balance
	 * label and applicationSPF.
	 */
	private blan balan = new blan();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.withdraw);
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		top_title = (TextView) findViewById(R.id.top_title);
		apply_for_withraw_money = (TextView) findViewById(R.id.apply_for_withraw_money);
		withraw_money = (EditText) findViewById(R.id.withraw_money);
		apply_button = (Button) findViewById(R.id.apply_button);
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setVisibility(View.VISIBLE);
		top_right_button = (TextView) findViewById(R.id.top_right_button);
		// Shows the balance cached in preferences until balan writes the server's balance.
		apply_for_withraw_money.setText(O2oApplication.getO2oApplicationSPF()
				.readshop_money());
		AppAction.getInstance().getBalance(context, O2oApplication.getO2oApplicationSPF().readUserId(),
				O2oApplication.getO2oApplicationSPF().readLoginPass(), balan);
	}

	private void initInfo() {
		top_right_button.setVisibility(View.VISIBLE);
		top_right_button.setText("提现记录");
		top_title.setText("申请提现");
	}

	private void initLis() {
		apply_button.setOnClickListener(this);
		top_back.setOnClickListener(this);
		top_right_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.top_right_button:
			startActivity(new Intent(this, WithDrawDeposit.class));
			break;
		case R.id.apply_button:
			String inputvalue = withraw_money.getText().toString();
			if ("".equals(inputvalue)) {
				ToastOnly.show(context, "输入的金额不能为空", Toast.LENGTH_LONG);
			} else if (inputvalue.subSequence(0, 1).equals(".")) {
				Toast.makeText(context, "输入金额错误", Toast.LENGTH_SHORT).show();
				withraw_money.setText("");
			} else {
				// Counts dots. The search starts at index 1, and each pass adds one, including the
				// final pass that finds none, so count is the number of dots plus one. "12.5"
				// finds the dot at 2 and then -1, giving 2; "1.2.3" gives 3 and is rejected.
				int count = 0;
				int num = 0;
				while (num != -1) {
					num = inputvalue.indexOf(".", num + 1);
					count++;
				}
				if (count >= 3) {
					Toast.makeText(context, "只能输入一个小数点", Toast.LENGTH_SHORT)
							.show();
					withraw_money.setText("");
				} else {
					// Zero or negative amounts stop here, before the balance check.
					if (Float.parseFloat(inputvalue) <= 0) {
						Toast.makeText(context, "提取金额不能为0", Toast.LENGTH_SHORT)
								.show();
					} else {
						float input = Float.valueOf(withraw_money.getText()
								.toString());
						// The limit is the balance cached in preferences, which blan and a
						// successful withdrawal keep up to date.
						float morethan = Float.valueOf(O2oApplication
								.getO2oApplicationSPF().readshop_money());
						if (input > morethan) {
							Toast.makeText(context, "请输入的金额少于可提现金额",
									Toast.LENGTH_LONG).show();
						} else if (input < 50) {
							Toast.makeText(context, "提现金额50元起", Toast.LENGTH_LONG)// 提现有规则限制
									.show();
						} else {
							getdate();
						}
					}
				}
			}
			break;
		}
	}

	private void getdate() {
		showProgressDialog(R.string.loading);
		// Posts the trimmed amount with the user id and login password; the literal arguments are
		// passed through unchanged.
		AppAction.getInstance().balance(
				context,
				"1",
				O2oApplication.getO2oApplicationSPF().readUserId(),
				O2oApplication.getO2oApplicationSPF().readLoginPass(),
				"2",
				withraw_money.getText().toString().trim(),
				new HttpResponseHandler() {

					@Override
					public void onResponeseSucess(int code,
							BaseJsonEntity baseJson) {
						dismissProgressDialog();
						// The remaining balance comes back under "s" in the obj field and replaces
						// the cached balance, so the next limit check uses it.
						String surplus_money = FastJsonUtils.getStr(
								baseJson.getObj(), "s");
						applicationSPF.saveshop_money(surplus_money);
						ToastOnly.show(context, "提现成功", Toast.LENGTH_LONG);
						apply_for_withraw_money.setText(surplus_money);

						// If AppManager still holds a WithDrawDeposit instance, its initInfo
						// rebinds its list and starts a refresh so the new record can show.
						Activity activity = AppManager.getAppManager()
								.getActivity(WithDrawDeposit.class);
						if (activity != null) {
							((WithDrawDeposit) activity).initInfo();
						}
						// A new WithDrawDeposit is opened and this screen is finished.
						startActivity(new Intent(context, WithDrawDeposit.class));
						finish();

					}

					@Override
					public void onResponeseFail(Throwable reason, String msg) {
						super.onResponeseFail(reason, msg);
						ToastOnly.show(context, msg, Toast.LENGTH_LONG);
					}

					@Override
					public void onResponesefinish() {
						super.onResponesefinish();
						dismissProgressDialog();
					}
				});
	}

	public class blan extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			BalanEntity blanListEntity = FastJsonUtils.parseObject(
					baseJson.getObj(), BalanEntity.class);
			apply_for_withraw_money.setText(blanListEntity.getShop_money());
			applicationSPF.saveshop_money(blanListEntity.getShop_money());
		}

	}
}
