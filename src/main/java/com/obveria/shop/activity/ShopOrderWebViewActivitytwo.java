/*
 * WebViewActivity variant that takes its page from the url of the MarketActivityEntity in extra
 * "shop" and uses a fixed title; the launching intent must carry that extra, since
 * WebViewActivity.onCreate calls both hooks.
 */
package com.obveria.shop.activity;

import com.obveria.shop.entity.MarketActivityEntity;
import com.obveria.zsyx_market.WebViewActivity;

/**
 * 销售统计里的订单详情：extra "shop" 的页面
 */
public class ShopOrderWebViewActivitytwo extends WebViewActivity {

	@Override
	protected String getPageUrl() {
		return ((MarketActivityEntity) getIntent().getSerializableExtra("shop")).getUrl();
	}

	@Override
	protected String getPageTitle() {
		return "订单详情";
	}
}
