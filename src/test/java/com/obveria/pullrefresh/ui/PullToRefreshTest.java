/*
 * Drives a bare PullToRefreshListView with synthetic touch drags and tracks which refresh
 * callbacks fire and what the footer says. The control's children are header, list and footer, in
 * that order. One test walks the whole load state machine: a pull-up while loading is ignored,
 * no-more-data blocks pull-up until a pull-down, a pull-down blocks pull-up until it completes,
 * and doPullRefreshing fires only after its delay. drag and footer are shared with other screens'
 * tests.
 */
package com.obveria.pullrefresh.ui;

import static com.obveria.zsyx_market.TestSupport.until;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obveria.zsyx_market.ShopServerRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

@RunWith(ShopServerRunner.class)
public class PullToRefreshTest {

	/** A slow drag through the given heights (no fling). */
	public static void drag(View view, float... ys) {
		// All event times come from this one start time, so each gesture reads as a single
		// continuous touch.
		long t = SystemClock.uptimeMillis();
		// Runs ys.length + 1 times: for (60, 40, 5) the events are DOWN at 60, MOVE at 40, MOVE at
		// 5, then UP repeating the last height 5.
		for (int i = 0; i <= ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// 500 ms between events keeps the speed too low for a fling; x stays at 20, and only y
			// changes.
			MotionEvent e = MotionEvent.obtain(t, t + 500L * i, action, 20, ys[Math.min(i, ys.length - 1)], 0);
			view.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	/** The footer's text: header, list, footer are the control's children. */
	public static String footer(PullToRefreshBase<?> view) {
		// Index 2 is the footer only while the control keeps the header, list, footer order of its
		// children.
		return ((TextView) view.getChildAt(2)).getText().toString();
	}

	@Test
	public void pullUpLoadsUntilNoMoreDataAndPullDownReenablesIt() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshListView view = new PullToRefreshListView(activity);
		activity.setContentView(view);
		view.getRefreshableView().setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
				new String[] { "a", "b", "c" }));
		view.setScrollLoadEnabled(true);
		List<String> calls = new ArrayList<>();
		view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ListView> v) {
				calls.add("down");
			}

			public void onPullUpToRefresh(PullToRefreshBase<ListView> v) {
				calls.add("up");
			}
		});
		// Waits until the three rows are laid out, because a pull-up needs the list to be at its
		// end.
		until(() -> view.getRefreshableView().getChildCount() == 3);
		// Moving from 60 down to 5 drags the content upward, which counts as a pull-up at the
		// bottom.
		drag(view, 60, 40, 5);
		assertEquals("[up]", calls.toString());
		assertEquals("正在加载...", footer(view));
		drag(view, 60, 40, 5); // still loading: no second call
		view.onPullUpRefreshComplete();
		assertEquals("上拉加载更多", footer(view));
		// With no more data, the next pull-up fires no callback and only changes the footer text.
		view.setHasMoreData(false);
		drag(view, 60, 40, 5);
		assertEquals("[up]", calls.toString());
		assertEquals("没有更多数据", footer(view));
		// A pull-down from the top loads again and switches loading back on.
		drag(view, 5, 40, 120);
		// The pull-down callback can arrive after the drag ends, so the test waits instead of
		// asserting right away.
		until(() -> calls.size() == 2);
		assertEquals("[up, down]", calls.toString());
		// A pull-down resets has-more-data, so the footer offers loading again.
		assertEquals("上拉加载更多", footer(view));
		// Child 0, the header, stays visible while a pull-down refresh is running.
		assertEquals(View.VISIBLE, view.getChildAt(0).getVisibility());
		drag(view, 60, 40, 5); // no pull-up while refreshing
		view.onPullDownRefreshComplete();
		assertEquals(View.GONE, view.getChildAt(0).getVisibility());
		// Once the pull-down has completed, a pull-up fires again.
		drag(view, 60, 40, 5);
		assertEquals("[up, down, up]", calls.toString());
		// From code: the refresh comes after the delay.
		view.onPullUpRefreshComplete();
		// A refresh started from code with a 1000 ms delay fires nothing at once: the count is
		// still 3 on the next line.
		view.doPullRefreshing(true, 1000);
		assertEquals(3, calls.size());
		until(() -> calls.size() == 4);
		assertEquals("[up, down, up, down]", calls.toString());
	}
}
