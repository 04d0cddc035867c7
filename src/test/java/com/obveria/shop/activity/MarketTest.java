/*
 * Tests the sales statistics screen against the server's orders for shop 1. open logs a shop in,
 * builds the screen and waits until the month's totals and two rows have loaded. chooseRange
 * drives the calendar dialog behind the top-right image to pick a date range and confirm it. The
 * tests check the totals, the row order, the order detail page, reloading for a chosen range,
 * paging until no more data, and refusing an empty range. drag and footer come from
 * PullToRefreshTest.
 */
package com.obveria.shop.activity;

import static com.obveria.pullrefresh.ui.PullToRefreshTest.drag;
import static com.obveria.pullrefresh.ui.PullToRefreshTest.footer;
import static com.obveria.zsyx_market.TestSupport.until;
import static com.obveria.zsyx_market.TestSupport.untilStarted;
import static com.obveria.zsyx_market.TestSupport.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.obveria.pullrefresh.ui.PullToRefreshListView;
import com.obveria.shop.entity.MarketActivityEntity;
import com.obveria.zsyx_market.R;
import com.obveria.zsyx_market.ShopServerRunner;
import com.obveria.zsyx_market.TestSupport;
import com.squareup.timessquare.CalendarPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

@RunWith(ShopServerRunner.class)
public class MarketTest {

	private MarketActivity market;

	private String text(int id) {
		// Reads a view of the current market screen, so open must have run first.
		return ((TextView) market.findViewById(id)).getText().toString();
	}

	private ListView list() {
		return ((PullToRefreshListView) market.findViewById(R.id.statis_list_listview)).getRefreshableView();
	}

	private String row(int i) {
		// Reads laid-out children, so only rows already drawn on screen can be read.
		return ((TextView) list().getChildAt(i).findViewById(R.id.shop_order_num)).getText().toString();
	}

	/** Opens the calendar, selects the days so many days ago and confirms. */
	private void chooseRange(int... daysAgo) {
		market.findViewById(R.id.top_right_image).performClick();
		// The latest dialog is the calendar opened by the click above.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		CalendarPickerView calendar = dialog.findViewById(R.id.calendar_view);
		for (int d : daysAgo)
			calendar.selectDate(Date.from(LocalDate.now().minusDays(d).atStartOfDay(ZoneId.systemDefault()).toInstant()));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private void open() {
		TestSupport.loggedInShop();
		market = Robolectric.buildActivity(MarketActivity.class).setup().get();
		// The totals and the rows come from separate replies, so the wait needs both before any
		// assertion.
		until(() -> "2".equals(text(R.id.orders_total)) && list().getChildCount() == 2);
	}

	@Test
	public void monthTotalsRowsDetailAndCalendarRange() {
		open();
		assertEquals("￥30.00", text(R.id.online_amount));
		assertEquals("￥20.00", text(R.id.offline_amount));
		String today = LocalDate.now().toString();
		// The default range runs from the first of this month to today: substring(0, 8) of an ISO
		// date keeps year and month with their dash, and "01" is appended.
		assertEquals("时间区间: " + today.substring(0, 8) + "01 到 " + today, text(R.id.shop_coun_time));
		assertTrue(row(0).endsWith("0010") && row(1).endsWith("0009"));
		list().performItemClick(list().getChildAt(0), 0, 0);
		Intent detail = untilStarted(market);
		assertEquals(ShopOrderWebViewActivitytwo.class.getName(), detail.getComponent().getClassName());
		// The detail screen gets the whole order as the serializable "shop" extra, not just its
		// number.
		MarketActivityEntity order = (MarketActivityEntity) detail.getSerializableExtra("shop");
		assertEquals(row(0), order.getZh_order());
		ShopOrderWebViewActivitytwo page = Robolectric.buildActivity(ShopOrderWebViewActivitytwo.class, detail).setup().get();
		assertEquals("订单详情", ((TextView) page.findViewById(R.id.top_title)).getText().toString());
		// Order 10 is the first row, and its url ends with its id.
		assertTrue(order.getUrl().endsWith("/order/10"));
		// The detail page loads exactly the url carried by the order.
		assertEquals(order.getUrl(), shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		// A range in the calendar reloads totals and rows for it.
		chooseRange(41, 40);
		// Waits on the online total changing to the range's value, so the month's figures are not
		// read by mistake.
		until(() -> "￥15.00".equals(text(R.id.online_amount)) && list().getChildCount() == 2);
		assertEquals("2", text(R.id.orders_total));
		assertEquals("￥25.00", text(R.id.offline_amount));
		assertEquals("时间区间:" + LocalDate.now().minusDays(41) + " 到 " + LocalDate.now().minusDays(40),
				text(R.id.shop_coun_time));
		// The range's rows are orders 11 and 12, which replace the month's 10 and 9.
		assertTrue(row(0).endsWith("0011") && row(1).endsWith("0012"));
	}

	@Test
	public void emptyNextPageStopsLoadingAndEmptyRangeIsRefused() {
		open();
		PullToRefreshListView view = market.findViewById(R.id.statis_list_listview);
		// A pull-up asks for the next page; it comes back empty and the footer switches to no more
		// data.
		drag(view, 60, 40, 5);
		until(() -> "没有更多数据".equals(footer(view)));
		// A second pull-up after that leaves the footer as it is.
		drag(view, 60, 40, 5);
		assertEquals("没有更多数据", footer(view));
		// The empty page adds no rows and leaves the totals as they were.
		assertEquals(2, list().getCount());
		assertEquals("￥30.00", text(R.id.online_amount));
		// Confirming with no day selected is refused with a toast, and the list state is kept.
		chooseRange();
		untilToast("请选择时间区间");
		assertEquals("没有更多数据", footer(view));
	}
}
