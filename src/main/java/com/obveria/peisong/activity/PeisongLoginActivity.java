/*
 * Login screen for delivery staff. It checks that both fields are non-empty after trimming, then
 * sends them through AppAction.getPeisongLogin behind a progress dialog. On success it stores the
 * login flag and the user id from the reply's obj in O2oApplicationSPF, opens PeisongMainActivity
 * and closes itself.
 */
package com.obveria.peisong.activity;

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
import com.obveria.zsyx_market.CommonActivity;
import com.obveria.zsyx_market.R;
import com.obveria.zsyx_market.action.AppAction;

/**
 * 配送员登录
 */
public class PeisongLoginActivity extends CommonActivity<O2oApplication> implements View.OnClickListener {
	/**
	 * The field initializer runs during construction, so this is the activity itself; the
	 * callbacks use it as their Context.
	 */
	private Context context = this;
	private EditText shop_login_username, shop_login_userpass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_login);
		shop_login_username = (EditText) findViewById(R.id.shop_login_username);
		shop_login_userpass = (EditText) findViewById(R.id.shop_login_password);
		ImageView top_back = (ImageView) findViewById(R.id.top_back);
		TextView top_title = (TextView) findViewById(R.id.top_title);
		Button shop_login_btn = (Button) findViewById(R.id.shop_login_btn);
		// 配送员没有找回密码的界面
		findViewById(R.id.forget_pass).setVisibility(View.GONE);
		top_back.setVisibility(View.VISIBLE);
		top_title.setVisibility(View.VISIBLE);
		top_title.setText("配送员登录");
		top_back.setOnClickListener(this);
		shop_login_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_login_btn:
			String username = shop_login_username.getText().toString().trim();
			String password = shop_login_userpass.getText().toString().trim();
			// The checks run after trim, so input of only spaces counts as empty and no request is
			// sent.
			if ("".equals(username)) {
				ToastOnly.show(context, "用户名不能为空", Toast.LENGTH_LONG);
				return;
			}
			if ("".equals(password)) {
				ToastOnly.show(context, "密码不能为空", Toast.LENGTH_LONG);
				return;
			}
			// Shown before the request; onResponesefinish runs after success and failure alike and
			// dismisses it.
			showProgressDialog(R.string.loading);
			AppAction.getInstance().getPeisongLogin(context, username, password, new HttpResponseHandler() {
				@Override
				public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
					O2oApplicationSPF applicationSPF = O2oApplication.getO2oApplicationSPF();
					applicationSPF.savePeisongLogin(true);
					// The id is read from obj as JSON; PeisongMainActivity and
					// AdviceFeedbackActivity later send it through readUserId.
					applicationSPF.saveUserId(FastJsonUtils.getStr(baseJson.getObj(), "id"));
					startActivity(new Intent(context, PeisongMainActivity.class));
					// Finishing takes the login screen off the back stack, so Back from the order
					// list does not return to it.
					finish();
				}

				@Override
				public void onResponeseFail(Throwable reason, String msg) {
					// msg is either the server's message for a refusal or the fixed
					// network-failure text.
					ToastOnly.show(context, msg, Toast.LENGTH_LONG);
				}

				@Override
				public void onResponesefinish() {
					dismissProgressDialog();
				}
			});
			break;
		case R.id.top_back:
			finish();
			break;
		default:
			break;
		}
	}
}
