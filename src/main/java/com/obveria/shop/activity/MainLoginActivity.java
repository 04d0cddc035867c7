/*
 * Login screen. onCreate first checks the stored login flag and, if it is set, forwards to
 * ShopMainActivity and finishes. The login click checks for empty fields and posts postLogin. On
 * success it parses a ShopLoginEntity, stores its fields and the credentials in O2oApplicationSPF,
 * sets a push alias and opens ShopMainActivity. The forget link opens ForgetPassActivity.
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
import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.peisong.application.O2oApplicationSPF;
import com.obveria.shop.entity.ShopLoginEntity;
import com.obveria.zsyx_market.CommonActivity;
import com.obveria.zsyx_market.R;
import com.obveria.zsyx_market.action.AppAction;
import com.obveria.zsyx_market.util.JPushUtil;

/**
 * 登录界面
 */
public class MainLoginActivity extends CommonActivity<O2oApplication> implements
		View.OnClickListener {

	private TextView top_title;
	private Context context = this;
	private ImageView top_back;
	/** 登陆的按钮 **/
	private Button shop_login_btn;
	/** 用户名的输入框 **/
	private EditText shop_login_username;
	/** 忘记密码 **/
	private TextView forget_pass;

	/** 密码的输入框 **/
	private EditText shop_login_userpass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_login);
		
		// The flag is set by a successful login here and cleared by ChangePassActivity after a
		// password change.
		if (O2oApplication.getO2oApplicationSPF().readIsLogin()) {
			Intent intent = new Intent(context, ShopMainActivity.class);
			// Only the extra's presence is checked; the forwarded value is always the literal
			// "showDialog".
			if (getIntent().getStringExtra("showDialog")!=null) {
				intent.putExtra("showDialog", "showDialog");
			}
			startActivity(intent);
			finishActivity(MainLoginActivity.class);
			// finish() does not leave onCreate, so the views below are still bound and their
			// listeners set even when forwarding.
			finish();
		}
		initView();
		initInfo();
		initLis();
		

		
	}

	/** 初始化views **/
	private void initView() {
		top_back = (ImageView) findViewById(R.id.top_back);
		shop_login_username = (EditText) findViewById(R.id.shop_login_username);
		shop_login_userpass = (EditText) findViewById(R.id.shop_login_password);
		top_title = (TextView) findViewById(R.id.top_title);
		shop_login_btn = (Button) findViewById(R.id.shop_login_btn);
		forget_pass = (TextView) findViewById(R.id.forget_pass);
	}

	private void initInfo() {
		top_back.setVisibility(View.VISIBLE);
		top_title.setVisibility(View.VISIBLE);
		top_title.setText(R.string.login);
	}

	private void initLis() {
		top_back.setOnClickListener(this);
		shop_login_btn.setOnClickListener(this);
		forget_pass.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 进行登录事件
		case R.id.shop_login_btn:
			String username = shop_login_username.getText().toString().trim();
			// final because the success callback reads it for saveLoginPass.
			final String password = shop_login_userpass.getText().toString()
					.trim();
			// Both checks run after trim, so input of only spaces counts as empty.
			if ("".equals(username)) {
				ToastOnly.show(context, "用户名不能为空", Toast.LENGTH_LONG);
				return;
			}

			if ("".equals(password)) {
				ToastOnly.show(context, "密码不能为空", Toast.LENGTH_LONG);
				return;
			}
			showProgressDialog(R.string.loading);
			AppAction.getInstance().postLogin(context, "1", username,
					password, new HttpResponseHandler() {
						@Override
						public void onResponeseSucess(int code,
								BaseJsonEntity baseJson) {
							O2oApplicationSPF applicationSPF = O2oApplication.getO2oApplicationSPF();
							ShopLoginEntity shopLoginEntity = FastJsonUtils.parseObject(baseJson.getObj(), ShopLoginEntity.class);
							// Both the center name and the user id are stored from getId().
							applicationSPF.saveCenterName(shopLoginEntity.getId());
							applicationSPF.saveIsLogin(true);
							// The account is read again from the field when the response arrives,
							// not taken from the value checked before sending.
							applicationSPF.saveLoginAccount(shop_login_username.getText().toString().trim());
							applicationSPF.saveshop_money(shopLoginEntity.getZh_money());
							applicationSPF.saveUserId(shopLoginEntity.getId());
							System.out.println(shopLoginEntity.getId());
							applicationSPF.saveLoginPass(password);
							applicationSPF.saveUserName(shopLoginEntity.getZh_name());
							ToastUtil.Show(MainLoginActivity.this,baseJson.getMessage());
							// The alias is "shop_" plus the id; for example, id 42 gives
							// "shop_42".
							JPushUtil.setAlias(context,"shop_"+shopLoginEntity.getId(),true);
								Intent intent = new Intent(context,ShopMainActivity.class);
								startActivity(intent);
								finishActivity(ShopMainActivity.class);
								finish();
						}

						public void onResponeseFail(Throwable reason, String e) {
							ToastOnly.show(context, e, Toast.LENGTH_LONG);
						};

						// The progress dialog opened before postLogin is closed here rather than
						// in the success or failure callbacks.
						public void onResponesefinish() {
							dismissProgressDialog();
						};
					});

			break;
		case R.id.forget_pass:
			Intent intent = new Intent(context, ForgetPassActivity.class);
			startActivity(intent);
			break;
		case R.id.top_back:
			finish();
			break;
		default:
			break;
		}

	}

}
