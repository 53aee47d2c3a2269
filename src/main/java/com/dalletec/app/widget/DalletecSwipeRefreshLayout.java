/*
 * Wraps a RecyclerView in a pull-to-refresh layout and adds a load-more signal. When inflated with
 * attributes, the layout builds its own RecyclerView with a one-column GridLayoutManager and
 * attaches a scroll listener. Callers then supply the adapter, column count and listeners through
 * the wrapper methods. On each scroll the listener compares the last fully visible position with
 * the adapter's last index, and calls MyScollListener only while neither the isLoading flag nor
 * the refresh animation is active.
 */
package com.dalletec.app.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DalletecSwipeRefreshLayout extends SwipeRefreshLayout {
    public static final String TAG = "DalletecSwipeRefreshLayout";
    private RecyclerView recyclerView;
    private GridLayoutManager mLayoutManager;
    /**
     * Set by the caller through setLoading. While true, reaching the bottom does not fire the
     * load-more callback. onScrolled runs for every scroll step, so without this flag the callback
     * would repeat while the list stays at its end.
     */
    private boolean isLoading;
    private MyScollListener myScollListener;
    private RecyclerView.OnScrollListener myScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            //计算最后一条完全显示的Item
            int lastVisibleItem = mLayoutManager.findLastCompletelyVisibleItemPosition();
            // Fires only when the final adapter item is fully shown: with 20 items,
            // lastVisibleItem must be 19.
            if (recyclerView.getAdapter().getItemCount() - 1 == lastVisibleItem && !isLoading && !getIsRefreshing()) {//添加判断条件
                if (myScollListener != null) {
                    myScollListener.myScroll();
                }
            }
        }
    };
    private Context mContext;

    /**
     * This constructor does not call initView, so recyclerView and mLayoutManager stay null and
     * the RecyclerView methods below need the attribute constructor.
     */
    public DalletecSwipeRefreshLayout(Context context) {
        super(context);
        mContext = context;
    }

    public DalletecSwipeRefreshLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        initView(context);
        mContext = context;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMyScollListener(MyScollListener listener){
        this.myScollListener = listener;
    }

    public interface MyScollListener{
        public void myScroll();
    }

    private void initView(Context context) {
        recyclerView = new RecyclerView(context);
        setGridLayoutManager(1);
        addView(recyclerView);
        recyclerView.addOnScrollListener(myScrollListener);
    }

    /**
     * Replaces the layout manager with a new one of the given column count. The scroll listener
     * reads mLayoutManager, so the field and the RecyclerView stay paired.
     */
    public void setGridLayoutManager(int col) {
        initDate(col);
    }

    private void initDate(int col) {
        mLayoutManager = new GridLayoutManager(mContext, col);
        recyclerView.setLayoutManager(mLayoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        setRecyclerViewAdapter(adapter);
    }

    public RecyclerView getRecycleView(){
        return recyclerView;
    }

    private void setRecyclerViewAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setLoading(boolean isLoading){
        this.isLoading = isLoading;
    }

    public void setRefreshEnabled(boolean enable){
        setEnabled(enable);
    }

    public void finish(){
        onDetachedFromWindow();
    };

    public void setRefreshColors(int... colors){
        setColorSchemeColors(colors);
    }
    /**
     * 滚动条显示效果持续的时间
     * @param duration
     */
    public void setScrollBareFadeDuration(int duration){
        setScrollBarFadeDuration(duration);
    }

    /**
     * 下拉刷新动画的显示和隐藏
     * @param refresh  true:显示下拉刷新动画，false:隐藏下拉刷新动画
     */
    public void setIsRefreshing(boolean refresh){
        setRefreshing(refresh);
    }
    /**
     * 是否在下拉刷新中
     * @return true:正在刷新中，false:未刷新
     */
    public boolean getIsRefreshing(){
        return isRefreshing();
    }

    public void setInRefreshListener(OnRefreshListener listener){
        setOnRefreshListener(listener);
    }

    /**
     * 向顶部滚动.
     */
    public void scrollToTop(){
        recyclerView.smoothScrollToPosition(0);
    }

}
