/*
 * Vertical layout stacking a text header, a subclass-supplied scrollable view and a text footer.
 * dispatchTouchEvent watches each gesture before the child does: a drag down past pullThreshold
 * while the child is at its top starts a refresh on release. Subclasses call onLastItemVisible to
 * load more. pullingDown and pullingUp stay set until the owner calls the matching complete
 * method; load-more waits for both, while pull-down waits only for a running pull-down.
 */
package com.obveria.pullrefresh.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新 / 上拉加载：头部文字、可刷新的视图、底部文字，竖直排列
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * Main-thread Handler that delays the refresh callback.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final TextView header, footer;
	private final T refreshableView;
	/**
	 * 50 dp in pixels, e.g. 100 px at density 2.0; a drag must exceed it to arm a refresh.
	 */
	private final float pullThreshold;
	private OnRefreshListener<T> listener;
	private boolean pullRefreshEnabled = true, scrollLoadEnabled, hasMoreData = true;
	/**
	 * pulled is true while the current gesture is past the threshold; it is cleared on each new
	 * touch and on release.
	 */
	private boolean pullingDown, pullingUp, pulled;
	private float downY;
	private CharSequence lastUpdated = "";

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		pullThreshold = 50 * getResources().getDisplayMetrics().density;
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setVisibility(GONE);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setVisibility(GONE);
		// Called from the constructor, so a subclass implementation runs before the subclass's own
		// fields are initialized and must not rely on them.
		refreshableView = createRefreshableView(context);
		addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(footer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Sets the first footer text; the footer stays hidden until setScrollLoadEnabled(true).
		updateFooter();
	}

	protected abstract T createRefreshableView(Context context);

	/** 可刷新的视图是否停在顶部 */
	protected abstract boolean isReadyForPullDown();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		pullRefreshEnabled = enabled;
	}

	public void setScrollLoadEnabled(boolean enabled) {
		scrollLoadEnabled = enabled;
		footer.setVisibility(enabled ? VISIBLE : GONE);
	}

	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
		updateFooter();
	}

	public void setLastUpdatedLabel(CharSequence label) {
		lastUpdated = label;
		updateHeader();
	}

	/** 进入刷新状态，延时后回调 onPullDownToRefresh；正在刷新时忽略 */
	public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
		if (pullingDown)
			return;
		pullingDown = true;
		// A fresh refresh starts from the first page, so load-more is re-armed.
		hasMoreData = true;
		updateFooter();
		updateHeader();
		header.setVisibility(VISIBLE);
		// listener is read when the delay expires, so a listener set after this call is still
		// used.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onPullDownToRefresh(PullToRefreshBase.this);
			}
		}, delayMillis);
	}

	public void onPullDownRefreshComplete() {
		pullingDown = false;
		header.setVisibility(GONE);
		updateHeader();
	}

	public void onPullUpRefreshComplete() {
		pullingUp = false;
		updateFooter();
	}

	/** 滑到最后一行时由子类调用 */
	protected void onLastItemVisible() {
		// Fires once per load. pullingUp stays set until onPullUpRefreshComplete, and no load
		// starts while a pull-down refresh runs or after setHasMoreData(false).
		if (!scrollLoadEnabled || !hasMoreData || pullingUp || pullingDown || listener == null)
			return;
		pullingUp = true;
		updateFooter();
		listener.onPullUpToRefresh(this);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pulled = false;
			break;
		case MotionEvent.ACTION_MOVE:
			pulled = pullRefreshEnabled && !pullingDown && isReadyForPullDown()
					&& ev.getY() - downY > pullThreshold;
			// While a refresh runs, its header and text are left alone.
			if (!pullingDown) {
				updateHeader();
				header.setVisibility(pulled ? VISIBLE : GONE);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (pulled)
				doPullRefreshing(false, 0);
			pulled = false;
			break;
		}
		// Events are always passed on, so the child keeps scrolling while a pull is tracked.
		return super.dispatchTouchEvent(ev);
	}

	private void updateHeader() {
		String state = pullingDown ? "正在刷新..." : pulled ? "松开刷新" : "下拉刷新";
		header.setText(lastUpdated.length() == 0 ? state : state + "\n最后更新: " + lastUpdated);
	}

	private void updateFooter() {
		footer.setText(pullingUp ? "正在加载..." : hasMoreData ? "上拉加载更多" : "没有更多数据");
	}
}
