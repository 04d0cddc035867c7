/*
 * Logs a shop user in from a username and password form, or skips the form when the stored login
 * flag is already set. A successful postLogin stores the returned id and the entered credentials
 * in O2oApplicationSPF and registers a push alias built from that id. It then opens
 * MainLoginActivity and closes both ChooseActivity and this screen. Other screens read these
 * stored values back; for example, SearchResultActivity sends the stored user id and password with
 * its requests.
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
import com.obveria.zsyx_market.ChooseActivity;
import com.obveria.zsyx_market.CommonActivity;
import com.obveria.zsyx_market.R;
import com.obveria.zsyx_market.action.AppAction;
import com.obveria.zsyx_market.util.JPushUtil;

public class ShopLoginActivity extends CommonActivity<O2oApplication> implements View.OnClickListener {

	private Context context = this;
	/** 返回 */
	private ImageView top_back;

	/** 用户名密码 */
	private EditText shop_login_username, shop_login_userpass;

	/**标题*/
	private TextView top_title ;

	/**忘记密码*/
	private TextView forget_pass;

	/**登录按钮*/
	private Button shop_login_btn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_login_activity);
		// When already logged in, this goes straight to ShopMainActivity and finishes both this
		// activity and ChooseActivity. onCreate does not return here, so the views below are still
		// set up before the activity closes.
		if (O2oApplication.getO2oApplicationSPF().readIsLogin()) {
			Intent ite = new Intent(context,ShopMainActivity.class);
			startActivity(ite);
			finishActivity(ChooseActivity.class);
			finish();
		}

		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		top_back = (ImageView)findViewById(R.id.top_back);
		shop_login_username = (EditText)findViewById(R.id.shop_login_username);
		shop_login_userpass = (EditText)findViewById(R.id.shop_login_password);
		top_title = (TextView)findViewById(R.id.top_title);
		shop_login_btn = (Button)findViewById(R.id.shop_login_btn);
		forget_pass = (TextView)findViewById(R.id.forget_pass);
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
		case R.id.shop_login_btn:
			final String username = shop_login_username.getText().toString()
					.trim();
			final String password = shop_login_userpass.getText().toString()
					.trim();
			// Both fields are trimmed first, so input made only of spaces counts as empty and is
			// rejected before any request is sent.
			if ("".equals(username)) {
				ToastOnly.show(context, "用户名不能为空", Toast.LENGTH_LONG);
			} else if ("".equals(password)) {
				ToastOnly.show(context, "密码不能为空", Toast.LENGTH_LONG);
			} else {

				// The progress dialog is dismissed in onResponesefinish, the only place shown here
				// that dismisses it.
				showProgressDialog(R.string.loading);
				AppAction.getInstance().postLogin(context, "1", username,
						password, new HttpResponseHandler() {

							@Override
							public void onResponesefinish() {
								dismissProgressDialog();
							}

							@Override
							public void onResponeseSucess(int code,
									BaseJsonEntity baseJson) {
								O2oApplicationSPF applicationSPF = O2oApplication
										.getO2oApplicationSPF();
								ShopLoginEntity shopLoginEntity =
										FastJsonUtils.parseObject(baseJson.getObj(), ShopLoginEntity.class);
								// The same returned id is saved both as the center name and as the
								// user id.
								applicationSPF.saveCenterName(shopLoginEntity.getId());
								applicationSPF.saveIsLogin(true);
								// The account and user name are read from the field again when the
								// response arrives, while the password uses the value captured
								// when the button was pressed.
								applicationSPF.saveLoginAccount(shop_login_username
										.getText().toString().trim());
								applicationSPF.saveUserId(
										shopLoginEntity.getId());
								applicationSPF.saveLoginPass(password);
								applicationSPF.saveUserName(shop_login_username
										.getText().toString().trim());
								ToastUtil.Show(ShopLoginActivity.this, baseJson.getMessage());

								// The alias is "shop_" plus the returned id; for example, id 42
								// gives "shop_42".
								JPushUtil.setAlias(context,"shop_" + shopLoginEntity.getId(), true);
								Intent ite = new Intent(context,
										MainLoginActivity.class);
								startActivity(ite);
								finishActivity(ChooseActivity.class);
								finish();
							}

							@Override
							public void onResponeseFail(Throwable reason,
									String e) {
								// On failure nothing is stored and the form stays open, showing
								// the error text e in a long toast.
								ToastOnly.show(context, e, Toast.LENGTH_LONG);
							}
						});
			}

			break;
			
		case R.id.forget_pass:
			// Opens password recovery without closing the login screen, so pressing back returns
			// here.
			Intent ite = new Intent(context,ForgetPassActivity.class);
			startActivity(ite);
			break;
			
		case R.id.top_back:
			finish();
			break;

		default:
			break;
		}

	}
}
