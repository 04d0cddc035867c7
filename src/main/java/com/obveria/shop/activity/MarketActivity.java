/*
 * Shows a sales summary with an order count, online and offline totals, and a pull-to-refresh list
 * of sales records that the server returns page by page for a date range. onCreate finds the
 * views, binds the adapter to resultList and sets the default range from the first of the current
 * month to today. onResume and pull-down clear resultList and request the first page, and pull-up
 * appends the next page. The calendar button opens a range picker whose confirmed dates replace
 * begin_time and end_time and then start a refresh. Each change to resultList is followed by a
 * notify call on the adapter.
 */
package com.obveria.shop.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastOnly;
import cn.zcx.android.widget.util.UtilPage;

import com.squareup.timessquare.CalendarPickerView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.pullrefresh.ui.PullToRefreshBase;
import com.obveria.pullrefresh.ui.PullToRefreshListView;
import com.obveria.shop.adapter.MarketActivityAdapter;
import com.obveria.shop.entity.MarketActivityEntity;
import com.obveria.zsyx_market.CommonActivity;
import com.obveria.zsyx_market.R;
import com.obveria.zsyx_market.action.AppAction;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MarketActivity extends CommonActivity<O2oApplication> implements PullToRefreshBase.OnRefreshListener<ListView>, RadioGroup.OnCheckedChangeListener, View.OnClickListener, AdapterView.OnItemClickListener {
    private Context context = this;
    /**
     * Supplies the page number sent with each request: getFirstPage when the list is reloaded,
     * getNextPage on pull-up; skipSuccess is called after every successful response, including
     * empty ones.
     */
    private UtilPage utilPage;
    private List<String> parseTextResult = new ArrayList<String>();
    private String rev_type = "all";
    // 头部图布局相关
    private TextView top_title;
    private ImageView top_back, right_image;
    private TextView orders_total, online_amount, offline_amount, shop_coun_time;
    private ListView listView;
private PullToRefreshListView order_list_listview;
    //销售列表适配器
   private MarketActivityAdapter marketActivityAdapter;

    /**
     * Start of the range, sent with every request as yyyy-MM-dd; initLis replaces this initial
     * value before onResume sends the first request.
     */
    private String begin_time = "0";
    //交易截至时间
    private String end_time = "0";

    private String time = "";
    private List<MarketActivityEntity> statisTakeoutList = new ArrayList<MarketActivityEntity>();

    /**
     * Backing list of the adapter; pages are appended to it and it is cleared only before a
     * first-page reload.
     */
    private List<MarketActivityEntity> resultList = new ArrayList<MarketActivityEntity>();

    //日历可选的起始日期
    private Date beforeYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avctivity_market);
        // The deprecated Date constructor counts the year from 1900 and the month from zero, so
        // this is the first day of a fixed year and is the earliest date the calendar offers.
        beforeYear = new Date(114,0, 1);
        //数据初始化
        initView();
        // Must run after initView because it uses the views found there, and before initLis, which
        // sets the item listener on the ListView this step replaces.
        initInfo();
        initLis();
    }

    /**
     * Posts one page request with the stored user id, password and the current range. On success
     * the handler shows the totals and appends a non-empty page. An empty page or a failure marks
     * the list as having no more data, which ends pull-up loading.
     */
    private void getdate(String page) {
        AppAction.getInstance().postMarket(context, O2oApplication.getO2oApplicationSPF().readUserId(),
                O2oApplication.getO2oApplicationSPF().readLoginPass(), page, begin_time, end_time,
                new HttpResponseHandler() {
                    @Override
                    public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                        // 停止刷新动画
                        order_list_listview.onPullDownRefreshComplete();
                        // Both animations are stopped because this request may have come from
                        // either a pull-down or a pull-up.
                        order_list_listview.onPullUpRefreshComplete();
                        //统计数据
                        String total = FastJsonUtils.getStr(baseJson.getObj(), "num");
                        String offline = FastJsonUtils.getStr(baseJson.getObj(), "dowmoney");
                        String online = FastJsonUtils.getStr(baseJson.getObj(), "upmoney");
                        orders_total.setText(total);
                        online_amount.setText("￥" + online);
                        offline_amount.setText("￥" + offline);
                        String order_list = FastJsonUtils.getStr(baseJson.getObj(), "son");
                        List<MarketActivityEntity> orderlist = FastJsonUtils.getObjectsList(order_list, MarketActivityEntity.class);
                        // Pages are appended, not replaced, so pull-up builds the list up: a first
                        // page of 10 rows plus a second of 10 gives 20 rows.
                        if (!orderlist.isEmpty()) {
                            resultList.addAll(orderlist);
                            marketActivityAdapter.notifyDataSetChanged();
                        } else {
                            // 停止刷新动画
                            order_list_listview.onPullDownRefreshComplete();
                            order_list_listview.onPullUpRefreshComplete();
                            order_list_listview.setHasMoreData(false);
                        }
                        utilPage.skipSuccess();
                    }

                    @Override
                    public void onResponeseFail(Throwable reason, String e) {
                        // 停止刷新动画
                        order_list_listview.onPullDownRefreshComplete();
                        order_list_listview.onPullUpRefreshComplete();
                        // A failed request also sets no more data, so pull-up stops even if later
                        // pages exist.
                        order_list_listview.setHasMoreData(false);
                        super.onResponeseFail(reason, e);
                    }

                    @Override
                    public void onResponesefinish() {
                        super.onResponesefinish();
                        // 更新下拉时间戳
                        order_list_listview.setLastUpdatedLabel(new Date().toLocaleString());
                    }
                });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        top_title = (TextView) findViewById(R.id.top_title);
        order_list_listview = (PullToRefreshListView) findViewById(R.id.statis_list_listview);
        right_image = (ImageView) findViewById(R.id.top_right_image);
        orders_total=(TextView)findViewById(R.id.orders_total);
        online_amount=(TextView)findViewById(R.id.online_amount);
        offline_amount=(TextView)findViewById(R.id.offline_amount);
        listView = (ListView) findViewById(R.id.market_activity_listview);
        shop_coun_time=(TextView)findViewById(R.id.shop_coun_time);
        top_back = (ImageView) findViewById(R.id.top_back);
        top_back.setVisibility(View.INVISIBLE);
    }

    /**
     * 加载数据
     */
    private void initInfo() {
        utilPage = new UtilPage();
        // 设置头部标题展示
        top_title.setVisibility(View.VISIBLE);
        top_title.setText("销售统计");
        right_image.setBackgroundResource(R.drawable.calendar);
        right_image.setVisibility(View.VISIBLE);
        // 上拉下拉刷新
        listView = order_list_listview.getRefreshableView();
        order_list_listview.setScrollLoadEnabled(true);
        order_list_listview.setPullRefreshEnabled(true);
        order_list_listview.setOnRefreshListener(this);
        // listview +适配器
        marketActivityAdapter = new MarketActivityAdapter(context, resultList);
        listView.setAdapter(marketActivityAdapter);
    }

    /**
     * 初始化监听
     */
    private void initLis() {
        right_image.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        //获取当前年月
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM");
        String date = sDateFormat.format(new Date());
        SimpleDateFormat sDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
        String date1 = sDateFormat1.format(new Date());
        shop_coun_time.setText("时间区间: "+date+"-01"+" 到 "+date1);
        begin_time = date+"-01";
        end_time = date1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs every time the screen returns, for example after the detail screen, so the list is
        // cleared and refetched; without the clear, the first page would be appended to rows
        // already shown.
        resultList.clear();
        marketActivityAdapter.notifyDataSetInvalidated();
        getdate(utilPage.getFirstPage() + "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_right_image:
                LayoutInflater inflater = LayoutInflater.from(context);
                LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_calendar, null);
                final CalendarPickerView dialogView = (CalendarPickerView) layout.findViewById(R.id.calendar_view);
                // The calendar's last date is exclusive, so it ends tomorrow for today to be selectable.
                Date tomorrow = new Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000L);

                dialogView.init(beforeYear, tomorrow)
                        .inMode(CalendarPickerView.SelectionMode.RANGE);
                // Scrolls the month list to its end so the current month is in view, not the far
                // start of the range.
                dialogView.setSelection(dialogView.getCount());

                new AlertDialog.Builder(MarketActivity.this)
                        .setTitle("请选择时区")
                        .setView(layout)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                SimpleDateFormat dateFormat1 = new SimpleDateFormat("yy/MM/dd");
                                List<Date> list = dialogView.getSelectedDates();
                                // With nothing picked, only a toast is shown: the range and the
                                // list stay as they were, and the dialog still closes.
                                if (list.isEmpty()) {
                                    ToastOnly.show(context, "请选择时间区间", Toast.LENGTH_LONG);
                                } else if (list.size() == 1) {
                                    begin_time = dateFormat.format(list.get(0));
                                    end_time = dateFormat.format(list.get(0));
                                    time = "time";
                                    // begin_time and end_time are set before the refresh starts so
                                    // the reload uses the new range.
                                    onTabRefresh();
                                    shop_coun_time.setText("时间区间:" + begin_time + " 到 " + end_time);
                                } else if (list.size() >= 2) {
                                    begin_time = dateFormat.format(list.get(0));
                                    end_time = dateFormat.format(list.get(list.size() - 1));
                                    time = "time";
                                    onTabRefresh();
                                    shop_coun_time.setText("时间区间:" + begin_time + " 到 " + end_time);
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialoginterface, int i) {
                                dialoginterface.dismiss();
                            }
                        })
                        .create()
                        .show();
                break;
            default:
                break;
        }
    }

    protected void onTabRefresh() {
        // Starts the refresh through the list widget instead of calling getdate directly, so the
        // refresh animation shows while the first page reloads.
        order_list_listview.doPullRefreshing(true, 100);
        marketActivityAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        // 下拉刷新
        resultList.clear();
        // Same reset as in onResume: old rows go before the first page of the new request arrives.
        marketActivityAdapter.notifyDataSetInvalidated();
        getdate(utilPage.getFirstPage() + "");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 上拉刷新
        getdate(utilPage.getNextPage() + "");
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < parseTextResult.size(); i++) {
            if (i == checkedId) {
                rev_type = parseTextResult.get(i);
                order_list_listview.doPullRefreshing(true, 100);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes resultList directly because the adapter is built on that list. The
        // entity goes into the Intent as an extra, so MarketActivityEntity has to be Serializable
        // or Parcelable.
        MarketActivityEntity order = resultList.get(position);
        Intent intent = new Intent(context, ShopOrderWebViewActivitytwo.class);
        intent.putExtra("shop", order);
        startActivity(intent);
    }
}
