/*
 * Shows a paged list of shop orders that match the keyword passed in the launching intent under
 * "search_key". Pulling down reloads the list and scrolling up loads the next page. Both refresh
 * callbacks lead into initdate, which sends the page number, the stored user id and password,
 * show_type and the keyword through AppAction, then appends the parsed ShopOrderEntity rows to
 * orderList, which the adapter shares by reference. The page counter and orderList must stay in
 * step: a pull-down resets both before the request, while a pull-up only advances the page.
 * Tapping a row opens ShopOrderWebViewActivity with that order.
 */
package com.obveria.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastOnly;
import cn.trinea.android.common.util.ToastUtils;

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
import com.obveria.zsyx_market.action.AppAction;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 搜索结果页
 *
 */
public class SearchResultActivity extends CommonActivity<O2oApplication>
        implements PullToRefreshBase.OnRefreshListener<ListView>,AdapterView.OnItemClickListener{

    /**
     * The initializer runs during construction, so this holds the activity itself, and it serves
     * as the context for the adapter, the requests and the toasts.
     */
    private Context context = this;

    private TextView top_title;
    private ImageView top_back;

    /** 列表 */
    public PullToRefreshListView order_list_listview;
    private ListView listView;
    /**
     * One-based page number sent with each request; it is reset to 1 on pull-down and advanced on
     * pull-up.
     */
    private int page = 1;
    /**
     * Backing list shared with orderAdapter and changed in place, so the adapter must be notified
     * after every change.
     */
    private List<ShopOrderEntity> orderList = new ArrayList<ShopOrderEntity>();
    private ShopOrderAdapter orderAdapter;
    /**
     * Passed unchanged as the show_type argument of every order-list request.
     */
    private String show_type = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        initView();
        initInfo();
    }

    private void initView() {
        top_back = (ImageView)findViewById(R.id.top_back);
        top_title = (TextView)findViewById(R.id.top_title);
        top_title.setText("搜索结果");

        //列表初始化
        order_list_listview = (PullToRefreshListView)findViewById(R.id.order_list_listview);
        listView = order_list_listview.getRefreshableView();
        order_list_listview.setScrollLoadEnabled(true);
        order_list_listview.setPullRefreshEnabled(true);
        order_list_listview.setOnRefreshListener(this);
        orderAdapter = new ShopOrderAdapter(context,orderList);
        listView.setAdapter(orderAdapter);
        // Starts a pull-down refresh after a 100 ms delay, which calls onPullDownToRefresh and so
        // loads page 1.
        order_list_listview.doPullRefreshing(true, 100L);

    }

    private void initInfo() {
        listView.setOnItemClickListener(this);
        top_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    public void onResume() {
        // Reloads from page 1 every time the activity comes to the front, for example when
        // returning from an order's detail screen.
        order_list_listview.doPullRefreshing(true, 100L);
        super.onResume();
    };
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Clears the list before resetting the page, so a reload does not add page 1 onto rows
        // already shown.
        orderList.clear();
        page = 1;
        orderAdapter.notifyDataSetInvalidated();
        initdate();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Advances the page before requesting, so this initdate call asks for the following page.
        page++;
        initdate();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // position indexes orderList directly because the adapter was built on this same list.
        ShopOrderEntity order = orderList.get(position);
        Intent ite = new Intent(context,ShopOrderWebViewActivity.class);
        ite.putExtra("shop",order);
        startActivity(ite);
    }

    /**
     * Fetches the page named by the current page value; the keyword is read from the intent on
     * every call, so all pages use the same search term.
     */
    public void initdate() {
        AppAction.getInstance().shopOrderList(context, page + "", O2oApplication
                .getO2oApplicationSPF().readUserId(), O2oApplication
                .getO2oApplicationSPF().readLoginPass(), show_type,
                getIntent().getStringExtra("search_key"), new HttpResponseHandler() {

                    @Override
                    public void onResponesefinish() {
                        // Stamps the list's last-updated label with the current local time when
                        // the response finishes.
                        order_list_listview.setLastUpdatedLabel(new Date().toLocaleString());
                    }

                    @Override
                    public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                        // Both completion calls are made because this one handler serves both
                        // pull-down and pull-up requests.
                        order_list_listview.onPullDownRefreshComplete();
                        order_list_listview.onPullUpRefreshComplete();
                        List<ShopOrderEntity> entity = FastJsonUtils.getObjectsList(
                                baseJson.getObj(),ShopOrderEntity.class);
                        // An empty page ends scroll loading: if page 3 returns no rows,
                        // setHasMoreData(false) stops further pull-up loads while the rows from
                        // pages 1 and 2 stay shown.
                        if (!entity.isEmpty()) {
                            orderList.addAll(entity);
                            orderAdapter.notifyDataSetChanged();
                        } else {
                            order_list_listview.setHasMoreData(false);
                        }

                        // The not-found toast appears only when nothing at all has been loaded,
                        // for example when page 1 came back empty.
                        if(orderList.isEmpty()){
                            ToastUtils.show(context, "未找到该订单");
                        }
                    }

                    @Override
                    public void onResponeseFail(Throwable reason, String e) {
                        // On failure both loading indicators end, further paging is disabled, and
                        // the error text e is shown in a long toast.
                        order_list_listview.onPullDownRefreshComplete();
                        order_list_listview.onPullUpRefreshComplete();
                        order_list_listview.setHasMoreData(false);
                        ToastOnly.show(context, e, Toast.LENGTH_LONG);
                    }
                });
    }

}
