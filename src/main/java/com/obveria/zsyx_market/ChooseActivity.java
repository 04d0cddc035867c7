/*
 * Routes the user by stored login state: a saved shop login opens the shop main screen, a saved
 * delivery login opens the delivery main screen, and otherwise two panels lead to the shop or the
 * delivery login screen. initView must run before initInfo and initLis, because those two use the
 * views it looks up.
 */
package com.obveria.zsyx_market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obveria.peisong.activity.PeisongLoginActivity;
import com.obveria.peisong.activity.PeisongMainActivity;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.shop.activity.MainLoginActivity;
import com.obveria.shop.activity.ShopMainActivity;

public class ChooseActivity extends CommonActivity<O2oApplication> implements View.OnClickListener {
	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // The shop flag is read first, so when both flags are stored the shop screen opens.
		 if (O2oApplication.getO2oApplicationSPF().readIsLogin()) {
			Intent i = new Intent(context, ShopMainActivity.class);
			startActivity(i);
			// finish() does not leave onCreate, so the layout setup below still runs on this
			// closing instance.
			finish();
		} else if (O2oApplication.getO2oApplicationSPF().readPeisongLogin()) {
			Intent i_shipping = new Intent(context, PeisongMainActivity.class);
			startActivity(i_shipping);
			finish();
		}
		// requestWindowFeature has to come before setContentView, because the platform rejects it
		// once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_choose_activity);

		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		shop_relative = (LinearLayout) findViewById(R.id.shop_relative);
		peisong_relative = (LinearLayout) findViewById(R.id.peisong_relative);
		top_title = (TextView) findViewById(R.id.top_title);
	}

	private void initInfo() {
		top_title.setVisibility(View.VISIBLE);
		top_title.setText(R.string.shop_login_tiele);
	}

	private void initLis() {
		shop_relative.setOnClickListener(this);
		peisong_relative.setOnClickListener(this);
	}

	private LinearLayout shop_relative, peisong_relative;
	private TextView top_title;

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.shop_relative:
			intent.setClass(this, MainLoginActivity.class);
			startActivity(intent);
			break;
		case R.id.peisong_relative:
			intent.setClass(this, PeisongLoginActivity.class);
	        
			startActivity(intent);
	        
			break;
		default:
			break;
		}
	}


}
