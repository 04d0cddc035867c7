/*
 * Hosts the shop's three tabs in a TabHost that is switched by a bottom RadioGroup, and exits the
 * whole app on a double back press. Static fields let other code reach this activity. open_dialog
 * switches to the orders tab, and a non-empty dialog_di makes the next onResume show the orders
 * tab and call ShopOrder.open_dia before clearing the flag. The "showDialog" extra of the
 * launching intent is forwarded to the ShopOrder tab.
 */
package com.obveria.shop.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.android.notification.EveryWhereNotificationManager;
import com.obveria.zsyx_market.AppManager;
import com.obveria.zsyx_market.R;
import com.obveria.zsyx_market.util.CustomDialog;

@SuppressWarnings("deprecation")
public class ShopMainActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener{
	
	/**
	 * Set in onCreate to the latest instance; new_order_showDialog uses it as the dialog's
	 * context.
	 */
	public static ShopMainActivity activity;
	private RadioGroup main_buttom_tabbar_group;
	private RadioButton home_item,shop_item,market_item,mine_item;
	
	/**
	 * Static so that open_dialog can switch tabs without an instance; it refers to the tab host of
	 * the most recently created activity.
	 */
	private static TabHost tabHost;
	/** tag */
	private static final String HOME_ITEM = "home", MARKET_ITEM = "marke", MINE_ITEM = "mine";
	/** 上下文 */
	private Context context = this;

	public static String showDialog= "";

	public static CustomDialog dialog;

	/**
	 * Pending flag checked in onResume; any non-empty value shows the order dialog once, after
	 * which the flag is set to empty.
	 */
	public static String dialog_di;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_tab_buttom);
		activity = this;
		AppManager.getAppManager().addActivity(this);
		initView();
		initInfo();
		initLis();
	}
	
	private void initView() {
		tabHost = (TabHost)findViewById(android.R.id.tabhost);
		main_buttom_tabbar_group = (RadioGroup)findViewById(R.id.main_buttom_tabbar_group);
		home_item = (RadioButton)findViewById(R.id.home_item);
		market_item = (RadioButton)findViewById(R.id.market_item);
		mine_item = (RadioButton)findViewById(R.id.mine_item);
	}
	private void initInfo() {


		// getTabHost returns the activity's own tab host, which the tab specs below are added to.
		tabHost = getTabHost();

		// Tab order matters here: index 0 is the orders tab, and every setCurrentTab(0) call in
		// this class relies on that.
		Intent intent = new Intent(this,ShopOrder.class);
		intent.putExtra("showDialog", getIntent().getStringExtra("showDialog"));
		TabHost.TabSpec spec = tabHost.newTabSpec(HOME_ITEM).setIndicator(HOME_ITEM).setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent(this, MarketActivity.class);
		spec = tabHost.newTabSpec(MARKET_ITEM).setIndicator(MARKET_ITEM).setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent(this, MineActivity.class);
		spec = tabHost.newTabSpec(MINE_ITEM).setIndicator(MINE_ITEM).setContent(intent);
		tabHost.addTab(spec);


		tabHost.setCurrentTab(0);
	}
	@Override
	protected void onResume() {
		
		super.onResume();
		// Both null and empty mean no dialog is pending.
		if(dialog_di != null && !dialog_di.equals("")){
			tabHost.setCurrentTab(0);
			ShopOrder.open_dia();
			dialog_di ="";
		}
	}
	private void new_order_showDialog() {

		 CustomDialog.Builder customBuilder = new
				 CustomDialog.Builder(activity);
		 // Builds a two-button dialog whose "查看" button switches to the orders tab and calls
		 // ShopOrder.open_dia, the same steps onResume takes.
		 customBuilder.setTitle("订单提示").setMessage("您有一条新订单！").setNegativeButton("取消", new
				DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setPositiveButton("查看", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				tabHost.setCurrentTab(0);
				ShopOrder.open_dia();
				dialog.dismiss();
			}
		});
		dialog = customBuilder.create();
		dialog.show();
	}
	private void initLis() {
		main_buttom_tabbar_group.setOnCheckedChangeListener(this);
		
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each radio id maps to a tab tag; any other id leaves the current tab unchanged.
		switch (checkedId) {
		case R.id.home_item:
			tabHost.setCurrentTabByTag(HOME_ITEM);
			break;
		case R.id.market_item:
			tabHost.setCurrentTabByTag(MARKET_ITEM);
			break;
		case R.id.mine_item:
			tabHost.setCurrentTabByTag(MINE_ITEM);
			break;

		default:
			break;
		}
		
	}

	/** 点击两次退出横幅 */
	long waitTime = 3000;
	/**
	 * Time of the last back press that showed the toast. With waitTime at 3000 ms, presses at 10.0
	 * s and 12.5 s exit the app, while presses at 10.0 s and 13.0 s only show the toast again.
	 */
	long touchTime = 0;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			long currentTime = System.currentTimeMillis();
			if ((currentTime - touchTime) >= waitTime) {
				Toast.makeText(ShopMainActivity.this, "再按一次退出", Toast.LENGTH_SHORT).
				show();
				touchTime = currentTime;
			} else {
				// Exiting finishes this activity and every activity tracked by AppManager,
				// dismisses all notifications, then ends the process with System.exit(0).
				finish();
				AppManager.getAppManager().finishAllActivity();
				EveryWhereNotificationManager.getInstance(context).dismissAll();
				System.exit(0);
			}
			// A back key-down is always consumed here; key-ups and other keys fall through to the
			// default dispatch.
			return true;

		}

		return super.dispatchKeyEvent(event);
	}

	/**
	 * 切换到订单页
     */
	public static void open_dialog() {
		// Switches to index 0, the orders tab, and relies on the static tabHost having been set
		// during onCreate.
		tabHost.setCurrentTab(0);

	}
}
