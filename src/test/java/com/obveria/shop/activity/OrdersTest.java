/*
 * Robolectric tests for the shop's order screens, each run by ShopServerRunner against a freshly
 * started server. They drive ShopOrder, Search_touming with SearchResultActivity, and
 * ViewOrderActivity through real clicks, then use TestSupport.until to run the main looper until
 * the server's answers have reached the lists. Lists load 10 rows a page, and the seeded data
 * gives 14 rows in the paged views. loadMore brings in the next page by scrolling to the end and
 * sending the idle scroll event. ShopOrder's list is reached through the static
 * order_list_listview, so it is read only after building the activity under test.
 */
package com.obveria.shop.activity;

import static com.obveria.pullrefresh.ui.PullToRefreshTest.footer;
import static com.obveria.zsyx_market.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obveria.network.action.BaseAction;
import com.obveria.pullrefresh.ui.PullToRefreshListView;
import com.obveria.shop.entity.ShopOrderEntity;
import com.obveria.zsyx_market.R;
import com.obveria.zsyx_market.ShopServerRunner;
import com.obveria.zsyx_market.TestSupport;
import com.obveria.zsyx_market.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

@RunWith(ShopServerRunner.class)
public class OrdersTest {

	/** Scrolls to the last row and stops there, which loads the next page. */
	private static void loadMore(ListView list) {
		// setSelection only requests the position, so the looper runs until layout has actually
		// made the last row visible. Only then is the idle event sent.
		list.setSelection(list.getCount() - 1);
		until(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		// The list's registered scroll listener is called directly with the idle state, as if a
		// fling had ended on the last row.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void ordersFilterPageOpenDetailAndNewOrderDialog() {
		TestSupport.loggedInShop();
		// The "showDialog" extra makes ShopOrder show its new-order dialog during setup, and the
		// test reads that dialog back as the latest one.
		Intent start = new Intent().putExtra("showDialog", "1");
		ShopOrder so = Robolectric.buildActivity(ShopOrder.class, start).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("您有一条新订单！", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
		ListView list = ShopOrder.order_list_listview.getRefreshableView();
		// The first page holds 10 rows, and one loadMore adds the remaining 4, giving 14.
		until(() -> list.getCount() == 10);
		loadMore(list);
		until(() -> list.getCount() == 14);

		// Views 0 to 3 are the filter tabs. The test takes a tab becoming enabled again as the
		// sign that its filtered list has arrived.
		so.findViewById(1).performClick();
		until(() -> so.findViewById(1).isEnabled());
		// Orders.rows joins each row as "id status,". Filter 1 therefore leaves four orders, ids
		// 1, 4, 2 and 3, in that order.
		assertEquals("1 已支付,4 货到付款,2 已支付,3 已支付,", Orders.rows(list));
		// Clicking row 0 opens ShopOrderWebViewActivity for result with request code 1. The row's
		// ShopOrderEntity travels as the "shop" extra.
		list.performItemClick(null, 0, 0);
		IntentForResult detail = shadowOf(so).getNextStartedActivityForResult();
		assertEquals(1, detail.requestCode);
		assertEquals(ShopOrderWebViewActivity.class.getName(), detail.intent.getComponent().getClassName());
		assertEquals("1", ((ShopOrderEntity) detail.intent.getSerializableExtra("shop")).getId());

		// 查看 in the new-order dialog goes back to all orders, reloaded.
		dialog.findViewById(R.id.dialog_positive).performClick();
		// The positive button closes the dialog, checks tab 0 and reloads, so the list returns to
		// its first page of 10 rows.
		assertFalse(dialog.isShowing());
		assertTrue(((Checkable) so.findViewById(0)).isChecked());
		until(() -> so.findViewById(0).isEnabled() && list.getCount() == 10);
	}

	@Test
	public void newOrdersTabListsAllOrdersAfterAnotherFilter() {
		TestSupport.loggedInShop();
		ShopOrder so = Robolectric.buildActivity(ShopOrder.class).setup().get();
		so.findViewById(3).performClick();
		until(() -> so.findViewById(3).isEnabled());
		// A second ShopOrder starts on tab 0 even though the first one was left on tab 3. Because
		// order_list_listview is static, the list is read after this build so that it belongs to
		// the new screen.
		ShopOrder again = Robolectric.buildActivity(ShopOrder.class).setup().get();
		assertTrue(((Checkable) again.findViewById(0)).isChecked());
		ListView list = ShopOrder.order_list_listview.getRefreshableView();
		until(() -> again.findViewById(0).isEnabled() && list.getCount() > 0);
		assertEquals(10, list.getCount());
	}

	@Test
	public void searchListsMatchingOrdersOrSaysNoneFound() {
		TestSupport.loggedInShop();
		Search_touming search = Robolectric.buildActivity(Search_touming.class).setup().get();
		EditText key = search.findViewById(R.id.search_edtext);
		// The search action starts SearchResultActivity with the key in "search_key". Building
		// that activity from the captured intent is what runs the search.
		key.setText("0003");
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Intent found = shadowOf(search).getNextStartedActivity();
		assertEquals(SearchResultActivity.class.getName(), found.getComponent().getClassName());
		assertEquals("0003", found.getStringExtra("search_key"));
		SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, found).setup().get();
		ListView list = result.order_list_listview.getRefreshableView();
		until(() -> list.getCount() > 0);
		assertEquals("3 已支付,", Orders.rows(list));

		// A key that matches nothing only produces the not-found toast, which is all this part
		// checks.
		Robolectric.buildActivity(SearchResultActivity.class, new Intent().putExtra("search_key", "99999")).setup();
		TestSupport.untilToast("未找到该订单");
	}

	@Test
	public void viewOrderListsOrdersOrPlaceholderAndOpensThePage() {
		TestSupport.loggedInShop();
		ViewOrderActivity view = Robolectric.buildActivity(ViewOrderActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) view.findViewById(R.id.order_list_listview_view_order))
				.getRefreshableView();
		until(() -> list.getCount() == 10);
		list.performItemClick(null, 0, 0);
		Intent page = shadowOf(view).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("详情", page.getStringExtra("new_title"));
		// The detail URL ends with the id of row 0, here order 10. The same URL must be what the
		// WebView loads.
		assertTrue(page.getStringExtra("url").endsWith("/order/10"));
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
		assertEquals("详情", ((TextView) web.findViewById(R.id.top_title)).getText().toString());
		assertEquals(page.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

		// Switching the stored user to id 99 makes a fresh ViewOrderActivity show its empty
		// placeholder instead of rows.
		TestSupport.loggedInShop().saveUserId("99");
		View none = Robolectric.buildActivity(ViewOrderActivity.class).setup().get()
				.findViewById(R.id.LinearLayout_view_order);
		until(() -> none.getVisibility() == View.VISIBLE);
	}

	@Test
	public void viewOrderRetriesAFailedPageAndKeepsItsRowsAtTheEnd() {
		TestSupport.loggedInShop();
		ViewOrderActivity view = Robolectric.buildActivity(ViewOrderActivity.class).setup().get();
		PullToRefreshListView refresh = view.findViewById(R.id.order_list_listview_view_order);
		ListView list = refresh.getRefreshableView();
		until(() -> list.getCount() == 10);
		// Port 1 on localhost has nothing listening, so the next-page request fails. The footer
		// then returns to its pull-up prompt and the 10 rows stay as they are.
		BaseAction.getInstance().setBaseUrl("http://127.0.0.1:1/action/Ac_base"); // no server
		loadMore(list);
		until(() -> "上拉加载更多".equals(footer(refresh)));
		// This restores the "web" URL that ShopServerRunner set, so the retry reaches the server
		// and appends 4 rows to the existing 10.
		BaseAction.getInstance().setBaseUrl(System.getProperty("web"));
		loadMore(list);
		until(() -> list.getCount() == 14);
		// A third loadMore finds nothing more. The footer says so, the count stays at 14 and the
		// empty placeholder stays hidden.
		loadMore(list);
		until(() -> "没有更多数据".equals(footer(refresh)));
		assertEquals(14, list.getCount());
		assertEquals(View.GONE, view.findViewById(R.id.LinearLayout_view_order).getVisibility());
	}
}
