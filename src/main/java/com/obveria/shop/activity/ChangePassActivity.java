/*
 * Changes the logged-in user's password. The three fields are checked locally in order, then the
 * change is posted through AppAction with the stored user id. On success the login flag and user
 * id are cleared, MainLoginActivity is opened and finishAllActivity closes the rest. A progress
 * dialog is shown before the request and dismissed in the finish callback.
 */
package com.obveria.shop.activity;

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
import com.obveria.peisong.application.O2oApplication;
import com.obveria.peisong.application.O2oApplicationSPF;
import com.obveria.zsyx_market.CommonActivity;
import com.obveria.zsyx_market.R;
import com.obveria.zsyx_market.action.AppAction;

public class ChangePassActivity extends CommonActivity<O2oApplication> implements View.OnClickListener {

	private TextView top_title;
	private Context context = this;
	private ImageView top_back;

	private EditText old_password, change_password, change_password_again;
	private Button change__btn;
/**
 * Read once in onCreate; the success callback writes the cleared login state through it.
 */
private O2oApplicationSPF o2oApplicationSPF;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_pass_activity);
		o2oApplicationSPF = O2oApplication.getO2oApplicationSPF();
		initView();
		initInfo();
		initLis();

	}

	private void initView() {
		top_title = (TextView) findViewById(R.id.top_title);
		top_back = (ImageView) findViewById(R.id.top_back);
		old_password = (EditText) findViewById(R.id.old_password);
		change_password = (EditText) findViewById(R.id.change_password);
		change__btn = (Button) findViewById(R.id.change__btn);
		change_password_again = (EditText) findViewById(R.id.change_password_again);
	}

	private void initInfo() {
		top_title.setText("修改密码");
		top_back.setVisibility(View.VISIBLE);
	}

	private void initLis() {
		top_back.setOnClickListener(this);
		change__btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.change__btn:
			String pass = change_password.getText().toString().trim();
			String oldPass = old_password.getText().toString().trim();
			String passAgain = change_password_again.getText().toString()
					.trim();
			// The first failing check shows a toast and returns, so no request is sent. Example:
			// old "a", new "b1", repeat "b2" passes the three empty checks and stops at the
			// mismatch.
			if("".equals(oldPass)){
				ToastOnly.show(context, "旧密码不能为空", Toast.LENGTH_LONG);
				return;
			}
			if ("".equals(pass)) {
				ToastOnly.show(context, "新密码不能为空", Toast.LENGTH_LONG);
				return;
			}
			if ("".equals(passAgain)) {
				ToastOnly.show(context, "重复新密码不能为空", Toast.LENGTH_LONG);
				return;
			}
			if (!pass.equals(passAgain)) {
				ToastOnly.show(context, "两次输入的密码不同", Toast.LENGTH_LONG);
				return;
			}
			showProgressDialog(R.string.loading);
			// The user id is read fresh from storage, and the new password is passed twice; both
			// copies are already known to be equal.
			AppAction.getInstance().postshopEditPass(context,"1", O2oApplication.getO2oApplicationSPF().readUserId(), oldPass, pass, pass, new HttpResponseHandler() {
						@Override
						public void onResponeseSucess(int code,BaseJsonEntity baseJson) {
							// Clearing the flag stops MainLoginActivity's onCreate from forwarding
							// straight to ShopMainActivity.
							o2oApplicationSPF.saveIsLogin(false);
							o2oApplicationSPF.saveUserId("");
							Intent i=new Intent(context,MainLoginActivity.class);
							startActivity(i);
							ChangePassActivity.this.finishAllActivity();
						}

						public void onResponeseFail(Throwable reason, String e) {
							ToastOnly.show(context, e, Toast.LENGTH_LONG);
						};
						// Dialog dismissal is placed here rather than in the success or failure
						// callbacks.
						public void onResponesefinish() {
							dismissProgressDialog();
						};
					});
			break;
		default:
			break;
		}
	}
}
