/*
 * Shows a user's diary entries in a pull-to-refresh, load-more XListView. The inflated root view
 * is kept across onCreateView calls, and only a fresh inflate sets isRefresh, which makes
 * onActivityCreated load page 1. Each load fetches one page of 10 on a worker thread and posts it
 * to the handler. Page 1 (message 102) replaces the list and adapter and updates the header count;
 * later pages (103) append to the list. Tapping an entry opens SquareInfoActivity with the entry's
 * fields copied into extras, using the portrait set through setPortrait.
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
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.activity.SquareInfoActivity;
import com.dalletec.app.adapter.SquareAdapter;
import com.dalletec.app.model.SquareModel;
import com.dalletec.app.network.AskAnswerNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.widget.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonalInfoDiaryFragment extends Fragment implements AdapterView.OnItemClickListener, XListView.XListViewListener {
    private View rootView;
    private List<SquareModel> list;
    private SquareAdapter sapter;
    private String userid, nickName;
    private TextView tv_personalinfo_diary;
    private XListView xlv;
    /**
     * Current page, 1-based; loadData(p) sets it and the worker thread reads it to choose between
     * messages 102 and 103.
     */
    private int page = 1;
    /**
     * Page size requested from the server.
     */
    private int avg = 10;
    /**
     * Static, so one flag is shared by all instances of this fragment.
     */
    public static boolean isRefresh = false;
    public static int recordcount = 0;
    public static int pageCount = -1;
    private Handler hand = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 102:
                    xlv.stopRefresh();
                    // Load-more stays enabled only while pageCount exceeds the loaded page. With
                    // pageCount 3 it is on after page 1 and off after page 3, and the initial -1
                    // keeps it off.
                    xlv.setPullLoadEnable(pageCount > page);
                    list = (List<SquareModel>) msg.obj;
                    sapter = new SquareAdapter(list, getActivity());
                    xlv.setAdapter(sapter);
                    tv_personalinfo_diary.setText("全部日志（" + recordcount + "）");
                    break;
                case 103:
                    xlv.stopLoadMore();
                    xlv.setPullLoadEnable(pageCount > page);
                    // Appends to the list the current adapter was built on, so
                    // notifyDataSetChanged shows the new rows; an earlier 102 must have set list
                    // and sapter.
                    list.addAll((List<SquareModel>) msg.obj);
                    sapter.notifyDataSetChanged();
                    break;
            }
        }

    };

    private String portrait;

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views, listeners and arguments are set up only on the first inflate; later calls reuse
        // them and clear isRefresh so no reload happens.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_personalinfo_diary, container, false);

            isRefresh = true;
            list = new ArrayList<>();
            xlv = (XListView) rootView.findViewById(R.id.xlistview1);
            xlv.setOnItemClickListener(this);
            xlv.setXListViewListener(this);
            xlv.setPullLoadEnable(false);
            tv_personalinfo_diary = (TextView) rootView.findViewById(R.id.tv_personalinfo_diary);
            userid = getArguments().getString("userid");
            nickName = getArguments().getString("nickName");
        } else {
            isRefresh = false;
        }
        // 缓存的rootView需要判断是否已经被加过一次parent，如果有parent需要parent删除
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isRefresh) {// 如果需要刷新
            loadData();
            isRefresh = false;
        }
    }

    //加載全部日志列表
    private void loadData() {
        loadData(1);
    }

    //加載全部日志列表
    private void loadData(int p) {
        page = p;
        new Thread(new Runnable() {

            @Override
            public void run() {
                String tokenid = FrameUtilClass.publicMemberInfo == null ? "" : FrameUtilClass.publicMemberInfo.getTokenid();
                List<SquareModel> listTemp = AskAnswerNetwork.getExpertLogList(tokenid, userid, avg, page);
                for (SquareModel sm : listTemp) {
                    // Every entry's nickname is overwritten with the nickName argument.
                    sm.setNickname(nickName);// 临时处理此字段没有
                }
                if (page == 1) {
                    hand.obtainMessage(102, listTemp).sendToTarget();
                } else {
                    hand.obtainMessage(103, listTemp).sendToTarget();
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
        // After page 1, ++page makes it 2 and loadData(2) requests the second page, which the
        // handler appends.
        loadData(++page);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SquareModel sm = (SquareModel) parent.getItemAtPosition(position);
        Intent i = new Intent(getActivity(), SquareInfoActivity.class);
        // Extras are keyed by getter names; the receiving activity must read the same keys.
        i.putExtra("getComment", sm.getComment());
        i.putExtra("getContent", sm.getContent());
        i.putExtra("getExtra_field", sm.getExtra_field());
        i.putExtra("getId", sm.getId());
        i.putExtra("getInputtime", sm.getInputtime());
        i.putExtra("getIsfavorite", sm.getIsfavorite());
        i.putExtra("getIspraise", sm.getIspraise());
        i.putExtra("getNickname", sm.getNickname());
        i.putExtra("getPoints", sm.getPoints());
        // The portrait comes from setPortrait, not from the entry, and is null if setPortrait was
        // never called.
        i.putExtra("getPortrait", portrait);
        i.putExtra("getShare", sm.getShare());
        i.putExtra("getUserid", sm.getUserid());
        JSONArray joa = new JSONArray();

        // Each gallery item is cast to a Map and turned into a JSON object, and the array is
        // passed on as a string.
        for (int j = 0; j < sm.getGallery().size(); j++) {
            joa.put(new JSONObject((Map) sm.getGallery().get(j)));
        }
        i.putExtra("getGallery", joa.toString());
        startActivity(i);
    }

}
