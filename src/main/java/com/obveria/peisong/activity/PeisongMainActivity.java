/*
 * Paged order list for the logged-in delivery user. getdate requests page number page for the
 * stored user id and appends the result to orderList, which the adapter shows. Pull-down resets to
 * page 1 and reloads, and reaching the last row advances page and loads the next one. An empty
 * page or a failure marks the list as having no more data. Tapping a row opens its url in
 * WebViewActivity.
 */
package com.obveria.peisong.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastOnly;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.pullrefresh.ui.PullToRefreshBase;
import com.obveria.pullrefresh.ui.PullToRefreshListView;
import com.obveria.shop.adapter.ShopOrderAdapter;
import com.obveria.shop.entity.ShopOrderEntity;
import com.obveria.zsyx_market.CommonActivity;
import com.obveria.zsyx_market.R;
import com.obveria.zsyx_market.WebViewActivity;
import com.obveria.zsyx_market.action.AppAction;

import java.util.ArrayList;
import java.util.List;

/**
 * 配送员的订单
 */
public class PeisongMainActivity extends CommonActivity<O2oApplication> implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
	private Context context = this;
	private PullToRefreshListView order_list_listview;
	private View linearLayout;
	/**
	 * 1-based page number, sent as text; pull-down resets it to 1 and pull-up advances it.
	 */
	private int page = 1;
	/**
	 * Shared with orderAdapter by reference, so every change here must be followed by a notify
	 * call.
	 */
	private List<ShopOrderEntity> orderList = new ArrayList<ShopOrderEntity>();
	private ShopOrderAdapter orderAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_order_activity);
		((TextView) findViewById(R.id.top_title)).setText("配送订单");
		linearLayout = findViewById(R.id.LinearLayout_view_order);
		order_list_listview = (PullToRefreshListView) findViewById(R.id.order_list_listview_view_order);
		order_list_listview.setScrollLoadEnabled(true);
		order_list_listview.setPullRefreshEnabled(true);
		order_list_listview.setOnRefreshListener(this);
		ListView listView = order_list_listview.getRefreshableView();
		orderAdapter = new ShopOrderAdapter(context, orderList);
		listView.setAdapter(orderAdapter);
		// The refresh header lives outside the ListView, so a click position indexes orderList
		// directly.
		listView.setOnItemClickListener(this);
		getdate();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("url", orderList.get(position).getUrl());
		intent.putExtra("new_title", "详情");
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		orderList.clear();
		page = 1;
		// The list was just cleared, so the adapter must be told before the request returns. When
		// PullToRefreshBase starts the refresh, it has already reset hasMoreData.
		orderAdapter.notifyDataSetInvalidated();
		getdate();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		getdate();
	}

	private void getdate() {
		AppAction.getInstance().getPeisongMan_order(context,
				O2oApplication.getO2oApplicationSPF().readUserId(), page + "", new HttpResponseHandler() {
					@Override
					public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
						List<ShopOrderEntity> entity = FastJsonUtils.getObjectsList(baseJson.getObj(),
								ShopOrderEntity.class);
						// An empty page stops further loading. E.g. pages 1 and 2 return 10 rows
						// each and page 3 returns none, so the footer shows the no-more-data text
						// and pull-up no longer fires.
						if (entity.isEmpty())
							order_list_listview.setHasMoreData(false);
						orderList.addAll(entity);
						orderAdapter.notifyDataSetChanged();
						// The empty-state view shows only when nothing at all has loaded.
						linearLayout.setVisibility(orderList.isEmpty() ? View.VISIBLE : View.GONE);
					}

					@Override
					public void onResponeseFail(Throwable reason, String msg) {
						order_list_listview.setHasMoreData(false);
						ToastOnly.show(context, msg, Toast.LENGTH_LONG);
					}

					@Override
					public void onResponesefinish() {
						// Both are reset because the finish callback cannot tell which gesture
						// started the request.
						order_list_listview.onPullDownRefreshComplete();
						order_list_listview.onPullUpRefreshComplete();
					}
				});
	}
}
