/*
 * Shows the user's collected reading items, fetched with MyCollectNetwork.getMyCollectList for
 * collect type "3", ten per page, with pages counted from 1. loadData runs the request on a new
 * thread and keeps the result in hmap under typeid. Page 1 stores a fresh list and sends 102;
 * later pages append to the stored list and send 103. The hand Handler stops the XListView
 * indicator, sets pull-to-load from pageCountMap, and either builds the adapter over the stored
 * list or notifies it. Tapping a row opens PlamReadingInfoActivity with the item's fid, title and
 * share values.
 */
package com.dalletec.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dalletec.app.R;
import com.dalletec.app.activity.PlamReadingInfoActivity;
import com.dalletec.app.adapter.PlamReadingListCollectAdapter;
import com.dalletec.app.model.MyCollectModel;
import com.dalletec.app.network.MyCollectNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.loadingActivity;
import com.dalletec.app.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZhangYueFragment extends Fragment implements XListView.XListViewListener,
        AdapterView.OnItemClickListener {

    private XListView xlv;
    private View rootView;
    private int page = 1;
    private int avg = 10;
    private List<MyCollectModel> list;
    private PlamReadingListCollectAdapter fapter;
    private String typeid = "0";
    private HashMap<String, List<MyCollectModel>> hmap;
    /**
     * Static, so it is shared by every instance and reset to an empty map each time any instance
     * runs onCreateView.
     */
    public static HashMap<String, Integer> pageCountMap;

    public static ZhangYueFragment newInstance(String xtypeid) {
        ZhangYueFragment fragment = new ZhangYueFragment();
        Bundle args = new Bundle();
        args.putString("key", xtypeid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_plam_readinglist_collect, container, false);
        pageCountMap = new HashMap<>();
        xlv = (XListView) rootView.findViewById(R.id.xl_zhangyue_collect);
        xlv.setXListViewListener(this);
        xlv.setOnItemClickListener(this);
        xlv.setPullLoadEnable(false);
        list = new ArrayList<MyCollectModel>();
        hmap = new HashMap<>();
        loadData();
        return rootView;
    }

    private void loadData() {
        loadData(1);
    }

    int posin = 0;

    private void loadData(int xpage) {
        this.page = xpage;
        // Only a first-page load shows the blocking dialog; the 102 branch cancels it.
        if (page == 1) {
            loadingActivity.showDialog(getActivity());
        }
        new Thread(new Runnable() {
            @Override
            public void run() {

                String token = "";
                // With publicMemberInfo null, the request is sent with an empty token.
                if (FrameUtilClass.publicMemberInfo == null) {
                    token = "";
                } else {
                    token = FrameUtilClass.publicMemberInfo.getTokenid();
                }
                if (page == 1) {
                    hmap.put(typeid, MyCollectNetwork.getMyCollectList(token, "3", avg, page));
                    hand.sendEmptyMessage(102);
                } else {
                    // Appends to the same list object that the 102 branch handed to the adapter,
                    // so message 103 only needs notifyDataSetChanged.
                    List<MyCollectModel> list = hmap.get(typeid);
                    List<MyCollectModel> listnew = MyCollectNetwork.getMyCollectList(token, "3", avg, page);
                    list.addAll(listnew);
                    hand.sendEmptyMessage(103);
                }
            }
        }).start();
    }

    private Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 102:
                    xlv.stopRefresh();
                    // Pull-load is enabled only when pageCountMap holds a count for typeid larger
                    // than page: a count of 3 allows loading at pages 1 and 2 but not at page 3.
                    xlv.setPullLoadEnable(pageCountMap.containsKey(typeid) && pageCountMap.get(typeid) > page ? true : false);
                    if (hmap.size() > 0) {
                        fapter = new PlamReadingListCollectAdapter(hmap.get(typeid), getActivity());
                        xlv.setAdapter(fapter);
                    }
                    loadingActivity.cancelDialog();
                    break;
                case 103:
                    xlv.stopLoadMore();
                    xlv.setPullLoadEnable(pageCountMap.containsKey(typeid) && pageCountMap.get(typeid) > page ? true : false);
                    if (fapter != null) {
                        fapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Pre-increments page, so with page 1 shown the next request asks for page 2.
        loadData(++page);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        final MyCollectModel info = (MyCollectModel) arg0.getItemAtPosition(arg2);
        Intent in = new Intent(getActivity(), PlamReadingInfoActivity.class);
        // The detail screen receives the item's fid under the "pmid" key.
        in.putExtra("pmid", info.getFid());
        in.putExtra("title", info.getTitle());
        in.putExtra("share", info.getShare());
        startActivity(in);

    }

}
