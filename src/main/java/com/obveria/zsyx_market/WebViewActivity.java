/*
 * Loads one page in a WebView with JavaScript on and shows a progress bar until the page finishes.
 * Subclasses change the page and the title by overriding getPageUrl and getPageTitle, which
 * onCreate calls.
 */
package com.obveria.zsyx_market;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obveria.peisong.application.O2oApplication;

/**
 * 网页界面：显示 extra "url" 的页面，标题为 extra "new_title"
 */
public class WebViewActivity extends CommonActivity<O2oApplication> implements View.OnClickListener {
	private ProgressBar webview_progress;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);
		ImageView top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setVisibility(View.VISIBLE);
		top_back.setOnClickListener(this);
		TextView top_title = (TextView) findViewById(R.id.top_title);
		top_title.setVisibility(View.VISIBLE);
		top_title.setText(getPageTitle());
		webview_progress = (ProgressBar) findViewById(R.id.webview_progress);
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// With a WebViewClient set, links open inside this WebView rather than in another app, and
		// onPageFinished hides the progress bar.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				webview_progress.setVisibility(View.GONE);
			}
		});
		webView.loadUrl(getPageUrl());
	}

	protected String getPageUrl() {
		return getIntent().getStringExtra("url");
	}

	protected String getPageTitle() {
		return getIntent().getStringExtra("new_title");
	}

	@Override
	public void onClick(View v) {
		// The back arrow closes the screen; CommonActivity.onDestroy then removes it from
		// AppManager.
		if (v.getId() == R.id.top_back)
			finish();
	}
}
