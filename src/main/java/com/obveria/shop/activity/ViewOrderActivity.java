/*
 * Lists the signed-in user's orders page by page in a pull-to-refresh list, and opens an order's
 * page in WebViewActivity when one is tapped. onCreate wires the views and then starts a pull-down
 * refresh. A pull-down clears orderList and resets page to "1", a pull-up advances page, and both
 * go through getdate. getdate's handler appends each returned page to orderList, which the adapter
 * shares, so rows build up until the next pull-down.
 */
package com.obveria.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.Date;
import java.util.List;

//查看订单
public class ViewOrderActivity extends CommonActivity<O2oApplication> implements
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener {
    private Context context = this;
    private PullToRefreshListView order_list_listview;
    private ImageView top_back;
    private TextView top_title;
    /**
     * Next page to request, held as text and parsed for each step: a pull-down sets it to "1", a
     * pull-up turns "1" into "2", and a failed pull-up turns "2" back into "1".
     */
    private String page = "1";
    /**
     * The adapter is built over this same list instance, so rows change by adding to or clearing
     * this list and then notifying the adapter.
     */
    private List<ShopOrderEntity> orderList = new ArrayList<ShopOrderEntity>();
    private ShopOrderAdapter orderAdapter;
    private ListView listView;
    /**
     * Placeholder layout, made visible only when a load returns nothing and no orders are already
     * listed.
     */
    private LinearLayout linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_order_activity);
        initView();
        initInfo();
        initLis();
        // The first load runs as a pull-down refresh, so page 1 is fetched through
        // onPullDownToRefresh rather than by a direct getdate call.
        order_list_listview.doPullRefreshing(true, 100);
        order_list_listview.setLastUpdatedLabel(new Date().toLocaleString());
    }

    private void initView() {
        linearLayout = (LinearLayout) findViewById(R.id.LinearLayout_view_order);
        order_list_listview = (PullToRefreshListView) findViewById(R.id.order_list_listview_view_order);
        top_title = (TextView) findViewById(R.id.top_title);
        top_back = (ImageView) findViewById(R.id.top_back);
        top_back.setVisibility(View.VISIBLE);
    }

    private void initInfo() {
        top_title.setText("查看订单");
        listView = order_list_listview.getRefreshableView();
        order_list_listview.setOnRefreshListener(this);
        // Scroll loading is what triggers onPullUpToRefresh at the end of the list;
        // setHasMoreData(false) in getdate turns it off once a page comes back empty.
        order_list_listview.setScrollLoadEnabled(true);
        order_list_listview.setPullRefreshEnabled(true);
        orderAdapter = new ShopOrderAdapter(context, orderList);
        listView.setAdapter(orderAdapter);
    }

    private void initLis() {
        listView.setOnItemClickListener(this);
        top_back.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent();
        // position indexes orderList directly, so the list and the adapter must stay in step.
        ShopOrderEntity order = orderList.get(position);
        intent.setClass(this, WebViewActivity.class);
        intent.putExtra("url", order.getUrl());
        intent.putExtra("new_title", "详情");
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Rows are dropped and the adapter invalidated before the request, so the page 1 response
        // is appended to an empty list instead of after the old rows.
        orderList.clear();
        page = "1";
        orderAdapter.notifyDataSetInvalidated();
        getdate();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page advances before the request. A successful response appends that page's rows
        // after the existing ones; a failed one steps it back.
        page = String.valueOf(Integer.parseInt(page) + 1);
        getdate();
    }

    // 获取数据
    private void getdate() {
        // Sends the page and the user id read from preferences; the anonymous handler below reacts
        // when the response or failure arrives.
        AppAction.getInstance().postMyOrder(
                context,
                page,
                O2oApplication.getO2oApplicationSPF()
                        .readUserId(), new HttpResponseHandler() {

                    @Override
                    public void onResponeseSucess(int code,
                                                  BaseJsonEntity baseJson) {
                        // Both completion calls are made because one handler serves both pull-down
                        // and pull-up, so this ends whichever indicator is running.
                        order_list_listview.onPullDownRefreshComplete();
                        order_list_listview.onPullUpRefreshComplete();
                        List<ShopOrderEntity> entity = FastJsonUtils
                                .getObjectsList(baseJson.getObj(),
                                        ShopOrderEntity.class);
                        // An empty page stops scroll loading, and shows the placeholder layout when
                        // no orders are listed.
                        if (!entity.isEmpty()) {
                            linearLayout.setVisibility(View.GONE);
                            orderList.addAll(entity);
                            orderAdapter.notifyDataSetChanged();
                        } else {
                            order_list_listview.setHasMoreData(false);
                            if (orderList.isEmpty())
                                linearLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onResponeseFail(Throwable reason, String msg) {
                        super.onResponeseFail(reason, msg);
                        order_list_listview.onPullDownRefreshComplete();
                        order_list_listview.onPullUpRefreshComplete();
                        // A pull-down already reset the page to "1"; a pull-up's page is taken back.
                        if (!page.equals("1"))
                            page = String.valueOf(Integer.parseInt(page) - 1);
                        ToastOnly.show(context, msg, Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onResponesefinish() {
                        super.onResponesefinish();
                        // Stamps the last-updated label with the current local time when the
                        // request finishes.
                        order_list_listview.setLastUpdatedLabel(
                                new Date().toLocaleString());
                    }
                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
        }

    }

}
