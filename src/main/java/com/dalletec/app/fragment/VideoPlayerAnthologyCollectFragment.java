/*
 * Lists the favourite courses returned by MicroClassNetwork.getFavoriteNormalCourse in an
 * XListView, ten per page with a zero-based page index. loadData fetches on a new thread, filling
 * one StringBuffer with a message text and another with the total row count. Page 0 replaces
 * listClass and sends message 103; later pages queue an append and send 104. The hand Handler then
 * stops the refresh or load-more indicator, decides from pageCount whether another page exists,
 * and rebuilds or refreshes the adapter. Tapping a row opens CourseDetailActivity for that
 * course's id.
 */
package com.dalletec.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dalletec.app.BaseFragment;
import com.dalletec.app.R;
import com.dalletec.app.activity.CourseDetailActivity;
import com.dalletec.app.adapter.ClassTypeAdapter;
import com.dalletec.app.adapter.Fragment2Adapter;
import com.dalletec.app.model.MicroClassListModel;
import com.dalletec.app.network.MicroClassNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.widget.XListView;

import java.util.List;

/**
 * 微课中收藏的选集
 */

public class VideoPlayerAnthologyCollectFragment extends BaseFragment {

    private ClassTypeAdapter capter;
    private Fragment2Adapter mtaapter;

    private XListView xlv_fragment2_classList;// 微课程列表
    private List<MicroClassListModel> listClass;// 微课程数据

    private Animation animationIn;
    private Animation animationOut;

    private final int PAGENUM = 10;// 一页的条数
    private int page = 0;
    /**
     * Holds -1 until the first response sets it.
     */
    private int pageCount = -1;// 总条数

    private Handler hand = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 103:
                    if (FrameUtilClass.isEmptySb(msg.obj)) {
                        xlv_fragment2_classList.stopRefresh();
                        // More pages exist when the total exceeds the rows covered so far. With
                        // pageCount 25, page 0 covers 10 and page 1 covers 20, so load-more stays
                        // on; at page 2 the 30 covered rows exceed 25 and it turns off.
                        xlv_fragment2_classList.setPullLoadEnable(pageCount > (page + 1) * PAGENUM ? true : false);
                        // The adapter is rebuilt over listClass because page 0 assigned a new list
                        // object on the worker thread.
                        mtaapter = new Fragment2Adapter(listClass, getActivity());
                        xlv_fragment2_classList.setAdapter(mtaapter);
                    } else {
                        xlv_fragment2_classList.stopRefresh();
                        Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;

                case 104:
                    xlv_fragment2_classList.stopLoadMore();
                    if (!FrameUtilClass.isEmptySb(msg.obj)) {
                        Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                    xlv_fragment2_classList.setPullLoadEnable(pageCount > (page + 1) * PAGENUM ? true : false);
                    if (mtaapter != null) {
                        mtaapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept in rootView and reused when the fragment's view is recreated;
        // isRefresh tells onActivityCreated to load data only on the first inflation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_course_collect, container, false);
            isRefresh = true;

            findViewId();
            registerListener();

            setRightButtonValue(R.mipmap.icon_search);
        } else {
            isRefresh = false;
        }

        // A reused rootView may still be attached to its previous container, and Android lets a
        // view have only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    // 注册监听
    private void registerListener() {

        FXListViewLiener fxListViewLiener = new FXListViewLiener();
        FOnItemClickListener fOnItemClickListener1 = new FOnItemClickListener(2);

        xlv_fragment2_classList.setOnItemClickListener(fOnItemClickListener1);
        xlv_fragment2_classList.setXListViewListener(fxListViewLiener);
        FOnScrollListener fOnScrollListener1 = new FOnScrollListener();
        xlv_fragment2_classList.setOnScrollListener(fOnScrollListener1);

    }

    /**
     * 定义控件
     */
    private void findViewId() {

        xlv_fragment2_classList = (XListView) rootView.findViewById(R.id.xlv_fragment2_classList);// 微课程列表
    }

    private void loadData() {
        loadData(0);
    }

    private void loadData(int xpage) {

        // page is set on the calling thread before the worker starts; the worker reads the field,
        // not xpage, when computing the offset and choosing 103 or 104.
        this.page = xpage;

        new Thread(new Runnable() {

            @Override
            public void run() {
                StringBuffer sb = new StringBuffer();
                StringBuffer pageCountsb = new StringBuffer();

                // The offset is page * PAGENUM, so page 2 requests rows 20 to 29.
                List<MicroClassListModel> listClassNew = MicroClassNetwork.getFavoriteNormalCourse(getSchoolToken(), "",
                        page * PAGENUM, PAGENUM, sb, pageCountsb);
                pageCount = FrameUtilClass.parseInt(pageCountsb.toString());

                Message ms = new Message();
                if (page == 0) {
                    listClass = listClassNew;
                    ms.what = 103;
                } else {
                    // The append is posted to the handler ahead of message 104, and both go to the
                    // same queue in order, so the new rows are in listClass before 104 calls
                    // notifyDataSetChanged.
                    hand.post(new Runnable() {
                        @Override
                        public void run() {
                            listClass.addAll(listClassNew);
                        }
                    });
                    ms.what = 104;
                }
                ms.obj = sb;
                hand.sendMessage(ms);
            }
        }).start();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isRefresh) {
            loadData();
        }
    }

    class FXListViewLiener implements XListView.XListViewListener {

        public void onRefresh() {// 下拉刷新
            loadData();
        }

        public void onLoadMore() {// 刷新加载
            // Pre-increments page so the next page is fetched; loadData then stores the same value
            // back into page.
            loadData(++page);
        }
    }

    class FOnItemClickListener implements AdapterView.OnItemClickListener {

        int type = -1;

        FOnItemClickListener(int xtype) {
            this.type = xtype;
        }

        public void onItemClick(final AdapterView<?> arg0, View arg1, final int arg2, long arg3) {

            // Only type 2 opens a course; this fragment registers its listener with type 2.
            if (type == 2) {
                final MicroClassListModel glm = (MicroClassListModel) arg0.getItemAtPosition(arg2);

                Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
                intent.putExtra("courseid", glm.getId());
                getActivity().startActivity(intent);
            }
        }
    }

    // 滑动监听
    class FOnScrollListener implements AbsListView.OnScrollListener {
        int start_index;
        int end_index;

        @Override
        public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Records the visible range as a half-open interval: first item 5 with 4 visible gives
            // start 5 and end 9, covering items 5 to 8.
            start_index = firstVisibleItem;
            end_index = firstVisibleItem + visibleItemCount;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }

}
