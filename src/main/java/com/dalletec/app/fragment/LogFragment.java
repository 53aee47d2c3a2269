/*
 * Shows a paged, pull-to-refresh list of collected entries in an XListView and opens
 * SquareInfoActivity with the tapped entry's fields. loadData(p) records p as the current page and
 * fetches on a worker thread. A page-1 reply arrives as message 102, which replaces the list and
 * the adapter. Later pages arrive as 103, which appends to the list and refreshes the existing
 * adapter, so a 103 reply relies on an adapter made by an earlier 102.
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
import com.dalletec.app.activity.SquareInfoActivity;
import com.dalletec.app.adapter.MyLogCollectAdapter;
import com.dalletec.app.model.MyCollectModel;
import com.dalletec.app.network.MyCollectNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.loadingActivity;
import com.dalletec.app.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class LogFragment extends Fragment implements XListView.XListViewListener,
        AdapterView.OnItemClickListener {

    private View rootView;
    private List<MyCollectModel> list;
    private XListView xlv;
    private MyLogCollectAdapter sapter;
    private int page = 1;
    /**
     * Sent with every request as the third argument, next to the page number.
     */
    private int avg = 5;
    /**
     * Load-more stays enabled only while pageCount exceeds page: with pageCount 3, page 2 enables
     * it and page 3 turns it off, and the initial -1 keeps it off.
     */
    public static int pageCount = -1; // 默认一页分页


    /**
     * Created with the fragment, so replies posted from the worker thread are handled on the
     * creating thread's looper.
     */
    private Handler hand = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 102: // 下拉刷新
                    xlv.stopRefresh();
                    list = (List<MyCollectModel>) msg.obj;
                    xlv.setPullLoadEnable(pageCount > page ? true : false);
                    sapter = new MyLogCollectAdapter(list, getActivity());
                    xlv.setAdapter(sapter);
                    // The loading dialog opened for page 1 is closed here; 103 replies never open
                    // one.
                    loadingActivity.cancelDialog();
                    break;
                case 103: // 拉取更多
                    xlv.stopLoadMore();
                    list.addAll((List<MyCollectModel>) msg.obj);
                    xlv.setPullLoadEnable(pageCount > page ? true : false);
                    sapter.notifyDataSetChanged();
                    break;
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Each view creation starts with an empty list and a fresh page-1 load.
        rootView = inflater.inflate(R.layout.log_fragment, null, false);
        list = new ArrayList<MyCollectModel>();
        xlv = (XListView) rootView.findViewById(R.id.xl_log);
        xlv.setOnItemClickListener(this);
        xlv.setXListViewListener(this);
        xlv.setPullLoadEnable(false);
        loadData();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void loadData() {
        loadData(1);
    }

    private void loadData(final int p) {
        page = p;
        if (page == 1) {
            loadingActivity.showDialog(getActivity());
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                String tokenid;
                // Without a logged-in member an empty token is sent.
                if (FrameUtilClass.publicMemberInfo == null) {
                    tokenid = "";
                } else {
                    tokenid = FrameUtilClass.publicMemberInfo.getTokenid();
                }
                if (p == 1) {
                    hand.obtainMessage(102, MyCollectNetwork.getMyCollectList(tokenid, "1",
                            avg, p)).sendToTarget();
                } else {
                    hand.obtainMessage(103, MyCollectNetwork.getMyCollectList(tokenid, "1",
                            avg, p)).sendToTarget();
                }
            }
        }).start();
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onLoadMore() {
        // The pre-increment moves to the next page, and loadData then stores the same value in
        // page.
        loadData(++page);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The tapped entry is read back from the list view, and its fields are copied into extras
        // under the key names given here.
        MyCollectModel sm = (MyCollectModel) parent.getItemAtPosition(position);
        Intent i = new Intent(getActivity(), SquareInfoActivity.class);
        i.putExtra("getComment", sm.getComment());
        i.putExtra("getContent", sm.getContent());
        i.putExtra("getExtra_field", sm.getExtra_field());
        i.putExtra("getId", sm.getFid());
        i.putExtra("getInputtime", sm.getInputtime());
        i.putExtra("getIsfavorite", sm.getIsfavorite());
        i.putExtra("getIspraise", sm.getPoints());
        i.putExtra("getNickname", sm.getTitle());
        i.putExtra("getPoints", sm.getPoints());
        i.putExtra("getPortrait", sm.getImgurl());
        i.putExtra("getShare", sm.getShare());
        i.putExtra("getUserid", sm.getUserid());
        // The gallery collection is turned into a JSON array string so it travels as a single
        // String extra.
        JSONArray array = new JSONArray(sm.getGallery());
        i.putExtra("getGallery", array.toString());
        startActivity(i);
    }

    /**
     * Packs s into the fragment arguments under "key".
     */
    public static LogFragment newInstance(String s) {
        LogFragment myFragment = new LogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", s);
        myFragment.setArguments(bundle);
        return myFragment;
    }
}
