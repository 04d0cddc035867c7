/*
 * Shows the user's withdrawal records in a pull-to-refresh list that loads one page per request.
 * initInfo binds the adapter to orderList and starts a pull-down refresh, which clears the list,
 * sets page to 1 and calls getdate. Pulling up increments page and calls getdate again. Each
 * non-empty response is appended to orderList, and an empty response or a failure turns off
 * further scroll loading.
 */
package com.obveria.shop.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.pullrefresh.ui.PullToRefreshBase;
import com.obveria.pullrefresh.ui.PullToRefreshListView;
import com.obveria.shop.adapter.ShopWithDrawAdapter;
import com.obveria.shop.entity.ShopWithDrawEntity;
import com.obveria.zsyx_market.CommonActivity;
import com.obveria.zsyx_market.R;
import com.obveria.zsyx_market.action.AppAction;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//提现记录
public class WithDrawDeposit extends CommonActivity<O2oApplication> implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener {
	private Context context = this;
	private PullToRefreshListView order_list_listview_with_draw;
	private ImageView top_back;
	private TextView top_title;

	/**
	 * Next page to request, kept as an int and sent as text by concatenating it with an empty
	 * string, so page 2 goes out as "2".
	 */
	private int page = 1;
	private List<ShopWithDrawEntity> orderList = new ArrayList<ShopWithDrawEntity>();
	private ShopWithDrawAdapter adapter;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.with_draw_deposit_activity);
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		top_title = (TextView) findViewById(R.id.top_title);
		order_list_listview_with_draw = (PullToRefreshListView) findViewById(R.id.order_list_listview_with_draw);
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setVisibility(View.VISIBLE);
	}

	/**
	 * Withdraw calls this on a live instance after a successful withdrawal. Each call builds a new
	 * adapter over the same orderList and starts another pull-down refresh, which clears that list
	 * before loading page 1.
	 */
	public void initInfo() {
		top_title.setText("提现记录");
		listView = order_list_listview_with_draw.getRefreshableView();
		order_list_listview_with_draw.setScrollLoadEnabled(true);
		order_list_listview_with_draw.setPullRefreshEnabled(true);
		order_list_listview_with_draw.setOnRefreshListener(this);
		adapter = new ShopWithDrawAdapter(context, orderList);
		listView.setAdapter(adapter);
		// The refresh loads page 1; a getdate() call beside it showed that page twice.
		order_list_listview_with_draw.doPullRefreshing(true, 100);
	}

	private void initLis() {
		listView.setOnItemClickListener(this);
		top_back.setOnClickListener(this);

	}

	/**
	 * Refreshes the last-updated label each time the screen comes back to the front.
	 */
	public void onResume() {
		super.onResume();
		order_list_listview_with_draw.setLastUpdatedLabel(new Date()
				.toLocaleString());
	};

	public void getdate() {
		// Sends the user id and login password from preferences together with the current page
		// number.
		AppAction.getInstance().postSiteMoneyList(
				context,
				O2oApplication.getO2oApplicationSPF().readUserId(),
				O2oApplication.getO2oApplicationSPF().readLoginPass(),
				page + "", new HttpResponseHandler() {

					@Override
					public void onResponeseSucess(int code,
							BaseJsonEntity baseJson) {
						order_list_listview_with_draw.onPullDownRefreshComplete();
						order_list_listview_with_draw.onPullUpRefreshComplete();
						// Parses the obj field into record entities; an empty list means the
						// request went past the last record.
						List<ShopWithDrawEntity> entity = FastJsonUtils
								.getObjectsList(baseJson.getObj(),
										ShopWithDrawEntity.class);
						if (!entity.isEmpty()) {
							orderList.addAll(entity);
							adapter.notifyDataSetChanged();
						} else {
							order_list_listview_with_draw.setHasMoreData(false);
						}

					}

					@Override
					public void onResponeseFail(Throwable reason, String msg) {
						super.onResponeseFail(reason, msg);
						// The page count is left as it is here; scroll loading stops instead, so
						// only a pull-down starts loading again.
						order_list_listview_with_draw.setHasMoreData(false);
					}

					@Override
					public void onResponesefinish() {
						super.onResponesefinish();
						order_list_listview_with_draw
								.setLastUpdatedLabel(new Date().toLocaleString());
					}

				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Clearing before the request keeps page 1 from being appended after the old records.
		orderList.clear();
		page = 1;
		adapter.notifyDataSetInvalidated();
		getdate();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		getdate();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		default:
			break;
		}
	}
}
