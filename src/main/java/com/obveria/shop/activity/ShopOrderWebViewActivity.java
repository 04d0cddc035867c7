/*
 * Shows one order's detail page in a WebView and offers actions on that order. The ShopOrderEntity
 * passed as the "shop" extra supplies the page URL, the phone number and the status code. The
 * status decides the action button: "确认" for "1" or "8", "发货" for "2", and hidden for any other
 * status. On a "200" reply the action sets result 1 or 2 and finishes, which ShopOrder uses to
 * switch tabs. Top-bar buttons print over a Bluetooth connection, phone the shop, or go back and
 * refresh the ShopOrder list. Page script can close the activity through the "android_finish"
 * bridge.
 */
package com.obveria.shop.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastUtils;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.pullrefresh.ui.PullToRefreshListView;
import com.obveria.shop.entity.PlayPrintEntity;
import com.obveria.shop.entity.ShopOrderEntity;
import com.obveria.zsyx_market.AppManager;
import com.obveria.zsyx_market.CommonActivity;
import com.obveria.zsyx_market.R;
import com.obveria.zsyx_market.action.AppAction;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

public class ShopOrderWebViewActivity extends CommonActivity<O2oApplication> implements View.OnClickListener{
	
	private WebView webView;
	private WebSettings webSettings;
	private ProgressBar webview_progress;
	private ImageView window_head_left_image;
	private ImageView window_left;
	private TextView customer_service_txtview;
	private ImageView top_right_image;
	private ImageView top_right_image1;
	private TextView window_head_name;
	private PullToRefreshListView news_refresh_listview;
	private TextView arrive_shop_txtview;
		
	private LinearLayout web_button_linlayout;
	
	/**
	 * Taken from the order in onCreate and loaded by initInfo.
	 */
	private String url;
	private String new_title;
	
	Context context = this;
	
	/**
	 * Status action sent to change_order_static: "1" for confirm and "2" for ship. It stays null
	 * when the action button is hidden.
	 */
	private String type;
	private String id;
	
	/**
	 * Required: onCreate reads its URL at once, so starting this activity without a "shop" extra
	 * fails there.
	 */
	ShopOrderEntity shop;
	PlayPrintEntity playPrintEntity;
	
	
	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);
        // Allows every operation on the main thread, including the blocking HttpHead request in
        // getRespStatus.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
        	StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		
		shop = (ShopOrderEntity) getIntent().getSerializableExtra("shop");
		
		url = shop.getUrl();
		
		// The title falls back to 订单详情 when the caller gives no "new_title" extra.
		if(getIntent().getStringExtra("new_title")!= null)
			new_title = getIntent().getStringExtra("new_title");
		else 
			new_title = "订单详情";
		
		initView();
		
		initInfo();
		
		initListener();
	}
	
	private void initView()
	{
		window_left = (ImageView) findViewById(R.id.top_back);
		window_left.setVisibility(View.VISIBLE);
		
		window_head_name = (TextView) findViewById(R.id.top_title);
		
		top_right_image = (ImageView) findViewById(R.id.top_right_image);
		top_right_image.setVisibility(View.VISIBLE);
		top_right_image.setImageResource(R.drawable.buletooth);
		
		top_right_image1 = (ImageView) findViewById(R.id.top_right_image1);
		top_right_image1.setVisibility(View.VISIBLE);
		top_right_image1.setImageResource(R.drawable.phone);
		
		webView = (WebView) findViewById(R.id.webview);
		
		webview_progress = (ProgressBar) findViewById(R.id.webview_progress);
		
		web_button_linlayout = (LinearLayout) findViewById(R.id.web_button_linlayout);
				
		customer_service_txtview = (TextView) findViewById(R.id.customer_service_txtview);
		customer_service_txtview.setOnClickListener(this);
		
		arrive_shop_txtview = (TextView) findViewById(R.id.arrive_shop_txtview);
		arrive_shop_txtview.setOnClickListener(this);

		System.out.println("订单状态："+shop.getZh_order_type());
		
		// Statuses "1" and "8" share the confirm action. For any other status only the action text
		// is hidden, and the button row keeps the visibility set in the layout.
		if(shop.getZh_order_type().equals("1") || shop.getZh_order_type().equals("8"))
		{
			web_button_linlayout.setVisibility(View.VISIBLE);
			arrive_shop_txtview.setText("确认");
			type = "1";
		}
		else if(shop.getZh_order_type().equals("2"))
		{
			web_button_linlayout.setVisibility(View.VISIBLE);
			arrive_shop_txtview.setText("发货");
			type = "2";
		}
		else {
			arrive_shop_txtview.setVisibility(View.GONE);
		}
		
	}
	
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void initInfo()
	{
		window_head_name.setVisibility(View.VISIBLE);
		window_head_name.setText(new_title);
		
		webSettings = webView.getSettings();
		
		// The page script and the android_finish bridge both need JavaScript.
		webSettings.setJavaScriptEnabled(true);
		// 设置Web视图
		webView.setWebViewClient(new WebClient());
		webView.loadUrl(url);
		
		// Pages see androidinterface as android_finish; calling its finish() closes this detail
		// page.
		webView.addJavascriptInterface(new androidinterface(), "android_finish");
	}
	
	private void initListener()
	{
		top_right_image.setOnClickListener(this);
		top_right_image1.setOnClickListener(this);
		window_left.setOnClickListener(this);
	}
		
	/**
	 * The progress bar is hidden on the first finished load, then this client replaces itself with
	 * a link-routing client. After that point onReceivedError no longer runs, so the error page
	 * only covers failures before the first load finishes.
	 */
	public class WebClient extends WebViewClient {
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			webview_progress.setVisibility(View.GONE);
			// 页面加载完成后，后续链接在当前WebView内打开，mailto/geo/tel 链接交给系统处理
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Links load inside the WebView, except mailto, geo and tel links, which are
					// handed to the system as an ACTION_VIEW intent.
					if(url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:"))
					{
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
					}
					else
						view.loadUrl(url);
					return true;
				}
			});
			
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Loads the bundled asset error page in place of the failed one.
			view.loadUrl("file:///android_asset/android_app/error.html");
		}
		
	}
		
	/**
	 * Sends a blocking HEAD request on the calling thread and returns its HTTP status code, or -1
	 * when an IOException is thrown.
	 */
	private int getRespStatus(final String url) {
		int status = -1;
		HttpHead httpHead;
		try {
			httpHead = new HttpHead(url);
			HttpClient client = new DefaultHttpClient();
			HttpResponse resp = client.execute(httpHead);
			status = resp.getStatusLine().getStatusCode();
		} catch (IOException e) {
		}
		return status;
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.top_back:
			webView.goBack();
			
			// If ShopOrder is still tracked, its list is reloaded. Finishing without setResult
			// leaves ShopOrder's tab as it was.
			Activity activity_back = AppManager.getAppManager().getActivity(ShopOrder.class);
			
			if(activity_back !=null)
			{
				ShopOrder.order_list_listview.doPullRefreshing(true, 100);
			}
			
			finish();
			break;
			
		case R.id.top_right_image:
			// Printing is offered only while BuletoothPrintActivity.conn is set. On confirm, the
			// print lines for this order are fetched and passed to conn.writ together with the
			// stored user name.
			if(BuletoothPrintActivity.conn!=null)
			{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
	         builder.setTitle("是否打印");
	         builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
							AppAction.getInstance().playPrint(context, shop.getId(),
									O2oApplication.getO2oApplicationSPF().readUserId(),
									O2oApplication.getO2oApplicationSPF().readLoginPass(), new HttpResponseHandler() {
										@Override
										public void onResponeseSucess(int code, BaseJsonEntity baseJson)
										{
											List<PlayPrintEntity> list = FastJsonUtils.getObjectsList(baseJson.getObj(),PlayPrintEntity.class);
											
											BuletoothPrintActivity.conn.writ(list, O2oApplication.getO2oApplicationSPF().readUserName());
										}
							});
				}
			});
	         builder.setNegativeButton("取消", null);
	         builder.show();
			}
			else
			{
				Toast.makeText(context, "未连接打印机", Toast.LENGTH_LONG).show();
			}
			
			break;
			
		case R.id.top_right_image1:
			// Without CALL_PHONE the permission is requested with code 1 and no call is made; a
			// later tap places the call to the order's zh_tel.
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.CALL_PHONE)
					!= PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.CALL_PHONE},
						1);
			} else {
				Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+shop.getZh_tel()));
				startActivity(intent);
			}
			break;
			
		case R.id.customer_service_txtview:
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.CALL_PHONE)
					!= PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.CALL_PHONE},
						1);
			} else {
				// Same permission flow, but dials the service centre number from preferences.
				Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+ O2oApplication.getO2oApplicationSPF().readCenterTel()));
				startActivity(intent);
			}
			break;
		
		case  R.id.arrive_shop_txtview:
			// Sends type, credentials and order id to change the order's status.
			AppAction.getInstance().change_order_static(context, type, O2oApplication.getO2oApplicationSPF().readUserId(), O2oApplication.getO2oApplicationSPF().readLoginPass(),
					shop.getId(), new HttpResponseHandler() {

						@Override
						public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
							// Only code "200" counts as success; any other code leaves the page
							// open with no message. A status "2" order returns result 2, so
							// ShopOrder selects 待收货 and show_type "3".
							if(baseJson.getCode().equals("200"))
							{	
								ToastUtils.show(context, baseJson.getMessage());
								
								Intent intent = new Intent();
								if(shop.getZh_order_type().equals("1")||shop.getZh_order_type().equals("8"))
								{
									setResult(1,intent);
									finish();
								}
								else if(shop.getZh_order_type().equals("2"))
								{
									setResult(2,intent);
									finish();
								}
							}
						}

						@Override
						public void onResponeseFail(BaseJsonEntity baseJson) {
							super.onResponeseFail(baseJson);
							
							// Shows the server's message and keeps the page open.
							ToastUtils.show(context, baseJson.getMessage());
						}
			});
			break;
		}
	}
	
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// The back key does the same as top_back: reloads the ShopOrder list when it is
			// tracked, then finishes with no result.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				webView.goBack();
				
				Activity activity_back = AppManager.getAppManager().getActivity(ShopOrder.class);
				
				if(activity_back !=null)
				{
					ShopOrder.order_list_listview.doPullRefreshing(true, 100);
				}
 
				finish();
			}
			// Returns false for every key, including back, so no key event is reported as handled.
			return false;
		}
		
		/**
		 * Bridge object for page script. finish() closes the instance that AppManager tracks, not
		 * this one directly, and expects AppManager to hold one.
		 */
		class androidinterface
		{
			@SuppressWarnings("deprecation")
			@JavascriptInterface
			public void finish()
			{
				Activity activity = AppManager.getAppManager().getActivity(ShopOrderWebViewActivity.class);
				
				activity.finish();
			}
		}
}
