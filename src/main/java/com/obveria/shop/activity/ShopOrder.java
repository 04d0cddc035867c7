/*
 * Shows a paged, pull-to-refresh list of shop orders, filtered by one of four status tabs. Picking
 * a tab sets show_type and starts a refresh. A pull-down clears orderList and resets page to 1,
 * and a pull-up advances page; both then call initdate, which appends the server's page to
 * orderList, the list behind the adapter. Tapping an order opens ShopOrderWebViewActivity, and its
 * result code 1 or 2 switches the view to tab "2" or "3". The fields all_order, show_type and
 * order_list_listview are static, so open_dia and the detail activity act on whichever ShopOrder
 * instance set them last.
 */
package com.obveria.shop.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastOnly;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.peisong.application.O2oApplicationSPF;
import com.obveria.pullrefresh.ui.PullToRefreshBase;
import com.obveria.pullrefresh.ui.PullToRefreshListView;
import com.obveria.shop.adapter.ShopOrderAdapter;
import com.obveria.shop.entity.ShopOrderEntity;
import com.obveria.zsyx_market.CommonActivity;
import com.obveria.zsyx_market.R;
import com.obveria.zsyx_market.action.AppAction;
import com.obveria.zsyx_market.util.CustomDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShopOrder extends CommonActivity<O2oApplication> implements RadioGroup.OnCheckedChangeListener,
		PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener{

	private O2oApplicationSPF o2oApplicationSPF;
	private Context context = this;

	private static RadioButton all_order;// 全单
	private RadioButton daiqueren_order;// 待确认
	private RadioButton daifahuo_order;// 待发货
	private RadioButton daishouhuo_order;// 待收货
	private LinearLayout search_order_num;//店内搜索
	
	/**
	 * Status filter sent by initdate: "0" means all orders, and "1" to "3" match the tab ids set
	 * in initView.
	 */
	private static String show_type = "0";
	/**
	 * One-based page number, sent as a string. It is reset to 1 on pull-down and raised by one on
	 * pull-up.
	 */
	private int page = 1;

	private RadioGroup order_radio;
	
	private ListView listView;
	/**
	 * Assigned in initInfo. ShopOrderWebViewActivity calls doPullRefreshing on it to reload this
	 * list.
	 */
	public static PullToRefreshListView order_list_listview;
	private ShopOrderAdapter orderAdapter;
	/**
	 * The adapter holds this same list, so it is changed in place and each change is followed by a
	 * notify call.
	 */
	private List<ShopOrderEntity> orderList = new ArrayList<ShopOrderEntity>();// 订单列表集合
	/**
	 * Shown only when a response leaves orderList empty.
	 */
	private LinearLayout linearLayout;//无数据提示布局
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.shop_order_activity);
		
		initView();
		
		initInfo();
		
		initLis();
		
		// 第一次加载调用
		if(getIntent().getStringExtra("showDialog")!=null)
			new_order_showDialog();
		
		AppAction.getInstance().getShopTel(context);
	}
	
	private void initView()
	{
		linearLayout = (LinearLayout) findViewById(R.id.LinearLayout);
		
		order_radio = (RadioGroup) findViewById(R.id.order_radio);
		
		all_order = (RadioButton) findViewById(R.id.all_order);
		// Replacing the layout ids with 0 to 3 makes checkedId in onCheckedChanged the status
		// index, so checking daifahuo_order gives id 2 and show_type "2".
		all_order.setId(0);
		daiqueren_order = (RadioButton) findViewById(R.id.daiqueren_order);
		daiqueren_order.setId(1);
		daifahuo_order = (RadioButton) findViewById(R.id.daifahuo_order);
		daifahuo_order.setId(2);

		daishouhuo_order = (RadioButton) findViewById(R.id.daishouhuo_order);
		daishouhuo_order.setId(3);
		
		search_order_num = (LinearLayout) findViewById(R.id.search_order_num);
		search_order_num.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(ShopOrder.this, Search_touming.class));
			}
		});
	}
	
	private void initInfo()
	{
		order_list_listview = (PullToRefreshListView) findViewById(R.id.order_list_listview);
		listView = order_list_listview.getRefreshableView();
		
		// 设置上拉加载
		order_list_listview.setScrollLoadEnabled(true);
		// 设置下拉刷新
		order_list_listview.setPullRefreshEnabled(true);
		// 设置监听函数
		order_list_listview.setOnRefreshListener(this);
		
		orderAdapter = new ShopOrderAdapter(context, orderList);
		listView.setAdapter(orderAdapter);
		
		// The group listener is only attached later in initLis, so this check does not reach
		// onCheckedChanged, and show_type is set by hand instead.
		all_order.setChecked(true);
		show_type = "0";
		
		// Requests the first load for the "0" tab.
		order_list_listview.doPullRefreshing(true, 100);
	}
	
	private void initLis()
	{
		order_radio.setOnCheckedChangeListener(this);
		listView.setOnItemClickListener(this);
	}
	
/**
 * 
 * 订单项点击事件
 * **/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
			ShopOrderEntity order = orderList.get(position);
			
			// Types "1", "8" and "2" open the detail page expecting a result. onActivityResult
			// branches on the result code, not on these request codes.
			if(order.getZh_order_type().equals("1") || order.getZh_order_type().equals("8"))
			{
				Intent intent = new Intent(context,ShopOrderWebViewActivity.class);
				intent.putExtra("shop", order);
				startActivityForResult(intent,1);
			}
			else if(order.getZh_order_type().equals("2"))
			{
				Intent intent = new Intent(context,ShopOrderWebViewActivity.class);
				intent.putExtra("shop", order);
				startActivityForResult(intent,2);
			}
			else
			{
				Intent intent = new Intent(context,ShopOrderWebViewActivity.class);
				intent.putExtra("shop", order);
				startActivity(intent);
			}
		
	}
	
	@Override
	public void onResume()
	{
		// Runs on every resume, including the first one right after onCreate and each return from
		// the detail page, so the list reflects status changes made there.
		order_list_listview.doPullRefreshing(true, 100);
		
		// ShopMainActivity.showDialog is a one-shot flag: it is reset to "" once shown, so each
		// set shows a single dialog.
		if(ShopMainActivity.showDialog != null && !ShopMainActivity.showDialog.equals("") )
		{
			new_order_showDialog();
			ShopMainActivity.showDialog ="";
		}
		super.onResume();
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		// The old rows are dropped before the request, so page 1 replaces rather than extends the
		// list.
		orderList.clear();
		page = 1;
		
		orderAdapter.notifyDataSetInvalidated();
		
		initdate();
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		// The next page is requested without clearing, so the results are appended; after page 1,
		// a pull-up sends "2".
		page++;
		
		initdate();
	}
	
	/**
	 * 
	 * 切换订单显示方式
	 * **/
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// The tabs stay locked until a response, successful or failed, re-enables them. An id
		// outside 0..3 leaves them locked with no refresh.
		all_order.setEnabled(false);
		daiqueren_order.setEnabled(false);
		daifahuo_order.setEnabled(false);
		daishouhuo_order.setEnabled(false);
		if (checkedId == 0)
		{// 全单
			show_type = "0";
			
			order_list_listview.doPullRefreshing(true, 100);
		} else if (checkedId == 1)
		{// 待确认
			show_type = "1";
			
			order_list_listview.doPullRefreshing(true, 100);
		} else if (checkedId == 2)
		{// 待发货
			show_type = "2";

			order_list_listview.doPullRefreshing(true, 100);
		} else if (checkedId == 3)
		{// 待收货
			show_type = "3";
			
			order_list_listview.doPullRefreshing(true, 100);
		}
	}
	
	/**
	 * 
	 * 获取订单列表
	 * **/
	public void initdate()
	{
		// Sends page, user id, login password, show_type and an empty string, and the handler
		// merges the reply into orderList.
		AppAction.getInstance().shopOrderList(context, page + "", O2oApplication.getO2oApplicationSPF().readUserId(), O2oApplication.getO2oApplicationSPF().readLoginPass(),
				show_type, "", new HttpResponseHandler()
				{

					@Override
					public void onResponeseSucess(int code, BaseJsonEntity baseJson)
					{
						// Both completions are called because the handler cannot tell whether a
						// pull-down or a pull-up started the request.
						order_list_listview.onPullDownRefreshComplete();

						order_list_listview.onPullUpRefreshComplete();
						
						List<ShopOrderEntity> entity = FastJsonUtils.getObjectsList(baseJson.getObj(),
								ShopOrderEntity.class);
						
						// An empty page turns off further pull-up loading, and shows the no-data
						// layout when no orders are listed.
						if (!entity.isEmpty())
						{
							linearLayout.setVisibility(View.GONE);
							
							orderList.addAll(entity);
							orderAdapter.notifyDataSetChanged();
						} else
						{
							order_list_listview.setHasMoreData(false);
							if (orderList.isEmpty())
								linearLayout.setVisibility(View.VISIBLE);
						}

						all_order.setEnabled(true);
						daiqueren_order.setEnabled(true);
						daifahuo_order.setEnabled(true);
						daishouhuo_order.setEnabled(true);
					}

					@Override
					public void onResponeseFail(Throwable reason, String msg)
					{
						order_list_listview.onPullDownRefreshComplete();

						order_list_listview.onPullUpRefreshComplete();
						
						// After a failure, pull-up loading stays off until something in the list
						// view turns it back on.
						order_list_listview.setHasMoreData(false);

						all_order.setEnabled(true);
						daiqueren_order.setEnabled(true);
						daifahuo_order.setEnabled(true);
						daishouhuo_order.setEnabled(true);

						ToastOnly.show(context, msg, Toast.LENGTH_LONG);
					}

					@Override
					public void onResponesefinish()
					{
						// Runs after either outcome and stamps the refresh label with the current
						// local time.
						order_list_listview.setLastUpdatedLabel(new Date()
								.toLocaleString());
						
					}
				});
	}
	
	/***
	 * 根据详情页返回的结果切换到对应的订单分类（1为待发货，2为待收货）
	 * **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		if(data != null)
		{
			// Result codes 1 and 2 come from setResult in ShopOrderWebViewActivity after a status
			// change succeeds; a cancelled return has no data and is skipped. For example, after a
			// type "1" order is confirmed, code 1 selects 待发货 with show_type "2".
			switch (resultCode)
			{
			case 1:
				if(data != null)
				{
					daifahuo_order.setChecked(true);

					show_type = "2";
					
					order_list_listview.doPullRefreshing(true, 100);
				}
				break;
				
			case 2:
				if(data != null)
				{
					daishouhuo_order.setChecked(true);
					
					show_type = "3";
					
					order_list_listview.doPullRefreshing(true, 100);
				}
				break;
			}
		}
	}
	
	/***
	 * 显示新订单信息弹窗
	 * **/
	private CustomDialog dialog;
	
	public void new_order_showDialog()
	{
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
		
		customBuilder.setTitle("订单提示")
				.setMessage("您有一条新订单！")
				.setNegativeButton("取消",new DialogInterface.OnClickListener()
						{
							//  取消
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
							}
						})
				.setPositiveButton("查看",new DialogInterface.OnClickListener()
						{
							//  查看订单
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								// "查看" returns to the all-orders tab and reloads it, so the new
								// order appears in the list.
								all_order.setChecked(true);

								show_type = "0";

								order_list_listview.doPullRefreshing(true, 100);
								
								dialog.dismiss();
							}
						});
		
		dialog = customBuilder.create();
		dialog.show();
	}
	
	/**
	 * Works only after a ShopOrder has run initView and initInfo, since the static views are
	 * assigned there.
	 */
	public static void open_dia()
	{
		all_order.setChecked(true);
		show_type = "0";
		order_list_listview.doPullRefreshing(true, 100);
	}
}
