/*
 * Lets the user pull the list's first row, a header, open by dragging down at the top; releasing
 * it past its full content height enters the refreshing state and calls onRefresh, and stopRefresh
 * animates it shut. The header's shown height is headerContainer's layout height, set directly
 * while dragging and by a Scroller stepped in computeScroll while settling. A footer hint calls
 * onLoadMore when tapped or when scrolling stops at the bottom; a load in progress blocks another
 * until stopLoadMore or setPullLoadEnable.
 */
package com.dalletec.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView。头部占第0行，所以点击位置比数据下标大1
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * 下拉距离与头部显示高度之比
	 */
	private static final float OFFSET_RADIO = 1.8f;
	private static final int SCROLL_DURATION = 400;

	private float lastY = -1;
	private Scroller scroller;
	private OnScrollListener scrollListener;
	private XListViewListener listViewListener;

	// 头部：headerContainer的高度就是露出的高度，内容固定headerHeight高
	private LinearLayout headerContainer;
	private LinearLayout headerContent;
	private ProgressBar headerProgress;
	private TextView headerHint;
	/**
	 * Full height of the header content in pixels (60 dp); the header must be pulled past this to
	 * start a refresh.
	 */
	private int headerHeight;
	private boolean enablePullRefresh = true;
	private boolean pullRefreshing = false;

	// 底部：查看更多
	private LinearLayout footerView;
	private TextView footerHint;
	private boolean enablePullLoad = false;
	private boolean pullLoading = false;
	private boolean footerReady = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		scroller = new Scroller(context);
		// super is needed because setOnScrollListener is overridden to only store the outside
		// listener; this class must get the scroll events itself to forward them and to notice
		// reaching the bottom.
		super.setOnScrollListener(this);
		float density = context.getResources().getDisplayMetrics().density;
		headerHeight = (int) (60 * density);

		LinearLayout headerView = new LinearLayout(context);
		headerView.setOrientation(LinearLayout.VERTICAL);
		headerView.setLayoutParams(new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		headerContainer = new LinearLayout(context);
		headerContainer.setOrientation(LinearLayout.VERTICAL);
		// Bottom gravity pins the fixed-height content to the container's lower edge, so a partly
		// opened header shows the content's lower part.
		headerContainer.setGravity(Gravity.BOTTOM);
		headerView.addView(headerContainer, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0));
		headerContent = new LinearLayout(context);
		headerContent.setGravity(Gravity.CENTER);
		headerContainer.addView(headerContent, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, headerHeight));
		headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		headerProgress.setVisibility(View.GONE);
		headerContent.addView(headerProgress);
		headerHint = new TextView(context);
		headerHint.setTextColor(Color.GRAY);
		headerHint.setPadding((int) (8 * density), 0, 0, 0);
		headerHint.setText("下拉刷新");
		headerContent.addView(headerHint);
		addHeaderView(headerView, null, false);

		footerView = new LinearLayout(context);
		footerView.setLayoutParams(new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		footerHint = new TextView(context);
		footerHint.setGravity(Gravity.CENTER);
		footerHint.setTextColor(Color.GRAY);
		footerHint.setText("查看更多");
		footerHint.setVisibility(View.GONE);
		footerHint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footerView.addView(footerHint, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (48 * density)));
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部在第一次设置adapter时加上，保证在所有行之后
		if (!footerReady) {
			footerReady = true;
			addFooterView(footerView, null, false);
		}
		super.setAdapter(adapter);
	}

	/**
	 * 是否可以下拉刷新
	 */
	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		// The spinner and hint are hidden, and drags stop resizing the header because onTouchEvent
		// checks enablePullRefresh.
		headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * 是否可以加载更多
	 */
	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		// Also clears the loading flag, so startLoadMore can fire again even if stopLoadMore was
		// never called.
		pullLoading = false;
		footerHint.setText("查看更多");
		footerHint.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/**
	 * 刷新结束，收起头部
	 */
	public void stopRefresh() {
		if (pullRefreshing) {
			pullRefreshing = false;
			headerProgress.setVisibility(View.GONE);
			headerHint.setText("下拉刷新");
			// pullRefreshing is cleared first so resetHeaderHeight animates the header all the way
			// to 0.
			resetHeaderHeight();
		}
	}

	/**
	 * 加载更多结束
	 */
	public void stopLoadMore() {
		if (pullLoading) {
			pullLoading = false;
			footerHint.setText("查看更多");
		}
	}

	public void setXListViewListener(XListViewListener l) {
		listViewListener = l;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	private void startRefresh() {
		pullRefreshing = true;
		headerProgress.setVisibility(View.VISIBLE);
		headerHint.setText("正在加载...");
		if (listViewListener != null) {
			listViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Ignored while loading is off or a load is running, so taps and bottom stops cannot start
		// overlapping loads.
		if (!enablePullLoad || pullLoading) {
			return;
		}
		pullLoading = true;
		footerHint.setText("正在加载...");
		if (listViewListener != null) {
			listViewListener.onLoadMore();
		}
	}

	private int getHeaderVisibleHeight() {
		return headerContainer.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContainer.getLayoutParams();
		// Negative heights clamp to 0, so dragging up past closed leaves the header shut.
		lp.height = height < 0 ? 0 : height;
		headerContainer.setLayoutParams(lp);
	}

	private void updateHeaderHeight(float delta) {
		setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
		if (enablePullRefresh && !pullRefreshing) {
			headerHint.setText(getHeaderVisibleHeight() > headerHeight ? "松开刷新数据" : "下拉刷新");
		}
		// Keeps the list on its first row so the growing header stays in view.
		setSelection(0);
	}

	private void resetHeaderHeight() {
		int height = getHeaderVisibleHeight();
		if (height == 0) {
			return;
		}
		// 刷新中且没有完全露出时不动
		if (pullRefreshing && height <= headerHeight) {
			return;
		}
		// Example at density 3, where headerHeight is 180: released at 250 while refreshing, the
		// scroller runs from 250 by -70 to 180; released at 120 without refreshing, it runs to 0.
		int finalHeight = pullRefreshing ? headerHeight : 0;
		scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// Each frame applies the scroller's current y as the header height and posts another
		// redraw until the animation ends.
		if (scroller.computeScrollOffset()) {
			setHeaderVisibleHeight(scroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A move that arrives with no recorded start measures from itself, giving a first delta of
		// 0.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Resizes only at the top of the list and only when the header is already open or the
			// finger moves down, so an upward drag with the header closed just scrolls the list.
			if (enablePullRefresh && getFirstVisiblePosition() == 0
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				// A 90 px finger move changes the header by 50 px.
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			}
			break;
		default:
			lastY = -1;
			if (getFirstVisiblePosition() == 0) {
				if (enablePullRefresh && !pullRefreshing
						&& getHeaderVisibleHeight() > headerHeight) {
					startRefresh();
				}
				resetHeaderHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑到底部停下时加载更多
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	/**
	 * 下拉刷新、加载更多的回调
	 */
	public interface XListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
