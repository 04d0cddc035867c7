/*
 * Sets a new password for the account named by the "username" extra of the starting Intent. On the
 * button press, both fields must pass ValidateUtil.inNotNull and match exactly. The new password
 * is then posted while a progress dialog shows. On success the server's message appears and the
 * login screen opens; on failure the error text appears.
 */
package com.obveria.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.zsyx_market.CommonActivity;
import com.obveria.zsyx_market.R;
import com.obveria.zsyx_market.ValidateUtil;
import com.obveria.zsyx_market.action.AppAction;

public class SavePassActivity extends CommonActivity<O2oApplication> implements View.OnClickListener{
	private Context context = this;
	private TextView top_title;
	private EditText update_pwd_edittext1;
	private EditText update_pwd_edittext2;
	private Button update_pass;
	private String phoneNum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save_pass_activity);
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		top_title = (TextView) findViewById(R.id.top_title);
		update_pwd_edittext2 = (EditText) findViewById(R.id.update_pwd_edittext2);
		update_pwd_edittext1 = (EditText) findViewById(R.id.update_pwd_edittext1);
		update_pass = (Button) findViewById(R.id.update_pass);
	}

	private void initInfo() {
		top_title.setText("找回密码");
		// This value is the account sent with the new password; it is null if the starting Intent
		// has no "username" extra.
		phoneNum = getIntent().getStringExtra("username");
	}

	private void initLis() {
		update_pass.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_pass:
			// The fields are checked in order, new password then confirmation, and the strings are
			// compared only after both pass.
			if(ValidateUtil.inNotNull(update_pwd_edittext1, "新密码")){
				if(ValidateUtil.inNotNull(update_pwd_edittext2, "确认密码")){
					String pwd1 = update_pwd_edittext1.getText().toString();
					String pwd2 = update_pwd_edittext2.getText().toString();
					// The comparison is exact and does not trim, so "abc" and "abc " count as
					// different.
					if(pwd1.equals(pwd2)){
			  			//提交修改后的密码
			  			showProgressDialog(R.string.loading);
			  			AppAction.getInstance().postUpdatePwd(context,phoneNum,
			  					pwd2, new HttpResponseHandler(){
			  						@Override
			  						public void onResponeseSucess(int code,BaseJsonEntity baseJson) {
			  							ToastUtil.Show(context, baseJson.getObj());
			  		  					Intent i= new Intent();
			  		  					i.setClass(context,ShopLoginActivity.class);
			  		  					startActivity(i);
			  						}
			  						
			  						@Override
			  						public void onResponeseFail(Throwable reason,String e) {
			  							ToastUtil.Show(context, e);
			  							super.onResponeseFail(reason, e);
			  						}
			  						@Override
			  						public void onResponesefinish() {
			  							dismissProgressDialog();
			  							super.onResponesefinish();
			  						}
			  					}
			  			);
			  		}else{
			  			// When the two fields differ, only a toast is shown and no request is
			  			// sent.
			  			ToastUtil.Show(context, "两次输入的密码不一样");
			  		}
				}
			}
			break;

		default:
			break;
		}
	}
}
