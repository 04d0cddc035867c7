/*
 * Tests the withdrawal records list in WithDrawDeposit against the seeded server. rows renders
 * every adapter position into "money time status" text. The expected list is computed from the
 * seeding pattern and checked in two stages: the first page of 10, then all 12 after pulling up at
 * the end of the list.
 */
package com.obveria.shop.activity;

import static com.obveria.pullrefresh.ui.PullToRefreshTest.drag;
import static com.obveria.zsyx_market.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obveria.pullrefresh.ui.PullToRefreshListView;
import com.obveria.zsyx_market.R;
import com.obveria.zsyx_market.ShopServerRunner;
import com.obveria.zsyx_market.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

@RunWith(ShopServerRunner.class)
public class WithdrawRecordsTest {

	/** The rows as the list shows them. */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			// A fresh view is built for each position through the adapter, so rows that are off
			// screen are included as well.
			View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.with_draw_money)).getText() + " "
					+ ((TextView) row.findViewById(R.id.with_draw_time)).getText() + " "
					+ ((TextView) row.findViewById(R.id.with_draw_status)).getText());
		}
		return rows;
	}

	@Test
	public void listsWithdrawalsNewestFirstAndPullUpLoadsTheRest() {
		TestSupport.loggedInShop();
		WithDrawDeposit records = Robolectric.buildActivity(WithDrawDeposit.class).setup().get();
		PullToRefreshListView view = records.findViewById(R.id.order_list_listview_with_draw);
		ListView list = view.getRefreshableView();
		// The looper first runs 100 ms so the refresh that began on create can proceed before the
		// wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the refresh started on create
		until(() -> list.getCount() >= 10);
		List<String> expected = new ArrayList<>();
		// Withdrawal i is worth 50 + 10i, is dated (13 − i) × 5 days ago at 10:0i, and has status
		// 审核中 when i is above 10. Newest comes first, so i = 12 is ￥170.00, 5 days ago at 10:12,
		// and i = 1 is ￥60.00, 60 days ago at 10:01.
		for (int i = 12; i >= 1; i--)
			expected.add("￥" + (50 + 10 * i) + ".00 " + LocalDate.now().minusDays((13 - i) * 5) + " 10:"
					+ String.format("%02d", i) + (i > 10 ? " 审核中" : " 已到账"));
		assertEquals(expected.subList(0, 10), rows(list));
		list.setSelection(list.getCount() - 1);
		until(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		// With the last row showing, PullToRefreshTest.drag pulls up the list and loads the
		// remaining 2 records.
		drag(view, 60, 40, 5);
		until(() -> list.getCount() > 10);
		assertEquals(expected, rows(list));
	}
}
