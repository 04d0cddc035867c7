/*
 * Recovers a password through an SMS code. Every click first copies the phone field into username
 * if it is a valid number. The get-code button posts postShopFindPass; on success it keeps the
 * response's obj value as okCode, starts the countdown and calls getDate, whose response
 * overwrites okCode. The next button compares the typed code with okCode and, on an exact match,
 * opens SavePassActivity with username.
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

import cn.zcx.android.widget.util.ToastUtil;

import com.android.widget.button.CountDownButton;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.zsyx_market.CommonActivity;
import com.obveria.zsyx_market.R;
import com.obveria.zsyx_market.ValidateUtil;
import com.obveria.zsyx_market.action.AppAction;

/**
 * 忘记密码页面
 */
public class ForgetPassActivity extends CommonActivity<O2oApplication> implements View.OnClickListener {
	/** 标题**/
	private TextView top_title;
	/** 返回**/
	private ImageView top_back;
	/** 验证码的输入框**/
	private EditText shop_login_username;
	/** 从服务器返回的检验码**/
	private String okCode;
	/** 下一步的按钮**/
	private Button next_pass_text;
	private Context context = this;
	/**
	 * Set only when the phone field validates, so it keeps the last valid number, or null if none
	 * was ever entered.
	 */
	String username;
	/**
	 * 手机号的输入框
	 **/
	private EditText edit_shop_num;
	/**
	 * 确认发送信息的按钮
	 **/
	private Button get_shop_pass;
	/**
	 * 忘记密码的获取短信验证码的按钮
	 **/
	private CountDownButton downBtn = new CountDownButton();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_pass_activity);
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		top_back = (ImageView) findViewById(R.id.top_back);
		shop_login_username = (EditText) findViewById(R.id.shop_login_username);
		next_pass_text = (Button) findViewById(R.id.next_pass_text);
		get_shop_pass = (Button) findViewById(R.id.get_shop_pass);
		top_title = (TextView) findViewById(R.id.top_title);
		edit_shop_num=(EditText) findViewById(R.id.edit_shop_num);

	}

	private void initInfo() {
		top_back.setVisibility(View.VISIBLE);
		top_title.setVisibility(View.VISIBLE);
		top_title.setText("找回密码");
		downBtn.init(context, get_shop_pass);
	}

	/**
	 * 初始化监听
	 */
	private void initLis() {
		top_back.setOnClickListener(this);
		next_pass_text.setOnClickListener(this);
		get_shop_pass.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Runs before the switch on every click, back included.
		if (ValidateUtil.isPhoneNum(edit_shop_num)) 
			username = edit_shop_num.getText().toString().trim();
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		//获取短信验证码的按钮
		case R.id.get_shop_pass:
			// An invalid number ends here, with no dialog and no request.
			if (!ValidateUtil.isPhoneNum(edit_shop_num))
				break;
			showProgressDialog(R.string.loading);
			AppAction.getInstance().postShopFindPass(ForgetPassActivity.this, username,
					new HttpResponseHandler() {
						@Override
						public void onResponeseSucess(int code,
								BaseJsonEntity baseJson) {
							// The second request in getDate runs while the dialog from this one is
							// still up; both finish callbacks call dismissProgressDialog.
							okCode = FastJsonUtils.getStr(baseJson.getObj(), "obj");				
							downBtn.start();
							getDate();
						}
						public void onResponesefinish() {
							super.onResponesefinish();
							dismissProgressDialog();
						};
						public void onResponeseFail(Throwable reason, String e) {
							super.onResponeseFail(reason, e);
							ToastUtil.Show(context, e);
						};

					});
		break;
		//下一步的按钮
		case R.id.next_pass_text:
			String input_pass=shop_login_username.getText().toString();
			// If no code was received, okCode is null and equals returns false, so nothing
			// happens. The input is not trimmed, so "1234 " does not match "1234", and a mismatch
			// shows no message.
			if(input_pass.equals(okCode)){
				Intent i=new Intent(this,SavePassActivity.class);
				i.putExtra("username", username);
				startActivity(i);
			}
			break;
		default:
			break;
		}
	}
	/** 获取验证码
	 */
	private void getDate(){
		AppAction.getInstance().sendPhoneCode(ForgetPassActivity.this, username, new HttpResponseHandler() {
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				// Replaces the code from postShopFindPass, so Next accepts this response's value.
				okCode = baseJson.getObj();
			}
			public void onResponesefinish() {
				super.onResponesefinish();
				dismissProgressDialog();
			};
			public void onResponeseFail(Throwable reason, String e) {
				super.onResponeseFail(reason, e);
				ToastUtil.Show(context, e);
			};
		});
	}
}
