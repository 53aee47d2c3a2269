/*
 * Hosts one RecyclerView inside a pull-to-refresh layout and adds a load-more callback that fires
 * when the list is scrolled to its last item. The scroll listener compares the adapter's last
 * position with the layout manager's last fully visible position and checks two flags: the
 * caller-owned isLoading flag and the layout's own refreshing state. The remaining public methods
 * pass straight through to the RecyclerView or to SwipeRefreshLayout. An adapter must be set
 * through setAdapter before the list scrolls, because the listener reads the adapter's item count.
 */
package com.dalletec.app.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class HandSwipeRefreshLayout extends SwipeRefreshLayout {

    public static final String TAG = "MySwipeRefreshLayout";

    private RecyclerView recyclerView;
    /**
     * The scroll listener reads this field, so it must always be the layout manager currently
     * installed on recyclerView; setGridLayoutManager keeps the two in step.
     */
    private GridLayoutManager mLayoutManager;
    private Context mContext;
    /**
     * Optional load-more callback; when it is null, reaching the end does nothing.
     */
    private MyScollListener myScollListener;
    /**
     * Set only by the caller through setLoading; while true, it blocks further load-more
     * callbacks.
     */
    private boolean isLoading;

    public HandSwipeRefreshLayout(Context context) {
        super(context);
        this.mContext = context;
        initView(context);
    }

    public HandSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        this.mContext = context;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMyScollListener(MyScollListener myScollListener) {
        this.myScollListener = myScollListener;
    }

    /**
     * Builds the single inner RecyclerView with one column and hooks the load-more scroll
     * listener. Both constructors call this.
     */
    private void initView(Context context) {
        recyclerView = new RecyclerView(context);
        setGridLayoutManager(1);
        this.addView(recyclerView);
        // Field initializers run after super() returns and before the rest of the constructor
        // body, so myScrollListener is already assigned by the time initView reaches this line.
        recyclerView.addOnScrollListener(myScrollListener);
    }

    /**
     * Each call builds a new GridLayoutManager with the given column count and replaces the
     * previous one; for example, 2 gives a two-column grid.
     */
    public void setGridLayoutManager(int span) {
        initDate(span);
    }

    private void initDate(int span) {
        mLayoutManager = new GridLayoutManager(mContext, span);
        recyclerView.setLayoutManager(mLayoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        setRecyclerViewAdapter(adapter);
    }

    public RecyclerView getRecycleView() {
        return recyclerView;
    }

    private void setRecyclerViewAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    private RecyclerView.OnScrollListener myScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // onScrolled runs many times during one scroll, so the callback can repeat while the
            // last item stays visible unless the caller sets loading to true.
            super.onScrolled(recyclerView, dx, dy);
            // This is the index of the last adapter item, not a count; with 10 items it is 9.
            int totalItemCount = recyclerView.getAdapter().getItemCount() - 1;
            int lastVisibleItem = mLayoutManager.findLastCompletelyVisibleItemPosition();//加载最后一个item

            // With 10 items, the callback fires only when position 9 is completely visible and
            // neither a load nor a refresh is in progress.
            if (totalItemCount == lastVisibleItem && !isLoading && !getIsRefreshing()) {
                if (myScollListener != null) {
                    myScollListener.myScroll();
                }
            }
        }
    };

    /**
     * The caller sets this to true when a load starts and back to false when it ends, which gates
     * the next callback.
     */
    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    /**
     * Disabling the SwipeRefreshLayout stops the pull-down gesture; the inner list still scrolls.
     */
    public void setRefreshEnabled(boolean Enabled) {
        setEnabled(Enabled);
    }

    public void finish() {
        this.onDetachedFromWindow();
    }

    /**
     * 设置进度条的颜色主题
     */
    public void setRefreshColors(int... colorRes) {
        this.setColorSchemeColors(colorRes);
    }

    public void setScrollBareFadeDuration(int duration) {
        setScrollBarFadeDuration(duration);
    }

    public void setIsRefreshing(boolean status) {
        this.setRefreshing(status);
    }

    /**
     * Reads SwipeRefreshLayout's own state, so the load-more check also stays quiet during a
     * pull-to-refresh.
     */
    public boolean getIsRefreshing() {
        return this.isRefreshing();
    }

    public void setInRefreshListener(OnRefreshListener onRefreshListener) {
        this.setOnRefreshListener(onRefreshListener);
    }

    public void scrollToTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * Implemented by the screen that owns the list; myScroll is its cue to fetch the next page.
     */
    public interface MyScollListener {
        void myScroll();
    }
}
