/*
 * Shows a paged team-member list fetched from BannerNetwork.getTongjiList with the
 * "get_member_list" action. Each fetch runs on a new background thread and hands its
 * TongjiTotalModel to the hand Handler, which updates the shared tongjiBeans list and the adapter
 * on the Handler's thread. Pull-to-refresh, a tap on the empty view and onResume all reload the
 * first page and replace the list. Scrolling to the end through myScroll asks for the next page
 * and appends it. The page field carries the paging position between myScroll and the load-more
 * thread.
 */
package com.dalletec.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalletec.app.BaseFragment;
import com.dalletec.app.R;
import com.dalletec.app.activity.DalletecSearchActivity;
import com.dalletec.app.adapter.TuanduiAdapter;
import com.dalletec.app.model.TongjiModel;
import com.dalletec.app.model.TongjiTotalModel;
import com.dalletec.app.network.BannerNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.widget.DalletecSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class TuanduiFragment extends BaseFragment implements DalletecSwipeRefreshLayout.MyScollListener {
    private DalletecSwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private TuanduiAdapter tuanduiAdapter;
    private List<TongjiModel> tongjiBeanList;
    private TongjiTotalModel tongjiTotalModel;
    private int page = 1;
    /**
     * Handed to the adapter in initView; the handler clears and appends to this same object and
     * then notifies the adapter, so a refresh reuses it rather than assigning a new list.
     */
    private List<TongjiModel> tongjiBeans = new ArrayList<>();
    private String name;
    private LinearLayout empty;
    private EditText search;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tuandui, null);
        swipeRefreshLayout = view.findViewById(R.id.swipe);
        recyclerView = view.findViewById(R.id.recycle);
        // getArguments() must be non-null here, so the fragment has to be created with an argument
        // Bundle; a missing "name" key leaves name null.
        name = getArguments().getString("name");
        empty = view.findViewById(R.id.empty);
        search = view.findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(),DalletecSearchActivity.class);
                intent.putExtra("title","团队成员搜索");
                startActivity(intent);
            }
        });
        initView();
        return view;
    }

    private void initView() {
        tuanduiAdapter = new TuanduiAdapter(getActivity(), tongjiBeans);
        swipeRefreshLayout.setAdapter(tuanduiAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        swipeRefreshLayout.setRefreshColors(0xff0000ff, 0xff00ff00, 0xffff0000, 0xffffff00);
        swipeRefreshLayout.setRefreshEnabled(true);
        swipeRefreshLayout.setScrollBareFadeDuration(2000);
        swipeRefreshLayout.setMyScollListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Page is reset before fetching so that a later load-more continues from page 2.
        swipeRefreshLayout.setInRefreshListener(() -> {
            page = 1;
            getTopicListRefresh();
        });
        // The empty view doubles as a retry button: it hides itself before reloading, and the 102
        // branch shows it again if the list is still empty.
        empty.setOnClickListener(view ->{
            empty.setVisibility(View.GONE);
            getTopicListRefresh();
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, the list is reloaded from page 1, dropping any pages
        // appended by earlier load-more calls.
        page = 1;
        getTopicListRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void myScroll() {
        // The page number is advanced before the request and is not rolled back when that page
        // returns no rows.
        page++;
        tuanduiAdapter.changeState(1);
        getTopicListLoadMore();
    }


    private void getTopicListRefresh() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The page is always sent as the literal "1", independent of the page field;
                // FrameUtilClass.publicMemberInfo must already be set or getUserid() throws a
                // NullPointerException.
                TongjiTotalModel model = BannerNetwork.getTongjiList("get_member_list", FrameUtilClass.publicMemberInfo.getUserid(), "1", "", "","");
                // The result travels with its own message, so overlapping refresh and load-more
                // requests each read their own result.
                hand.obtainMessage(102, model).sendToTarget();
            }
        }).start();
    }

    private void getTopicListLoadMore() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                TongjiTotalModel model = BannerNetwork.getTongjiList("get_member_list", FrameUtilClass.publicMemberInfo.getUserid(), String.valueOf(page), "", "","");
                hand.obtainMessage(103, model).sendToTarget();
            }
        }).start();
    }



    /**
     * Created with the no-argument constructor, so it runs on the Looper of the thread that
     * constructs the fragment; both worker threads post here, and all changes to tongjiBeans and
     * the views happen on that thread.
     */
    private Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 102:
                    tongjiTotalModel = (TongjiTotalModel) msg.obj;
                    swipeRefreshLayout.setIsRefreshing(false);
                    tongjiBeans.clear();
                    if (tongjiTotalModel.getTongjiModelList() != null) {
                        tongjiBeans.addAll(tongjiTotalModel.getTongjiModelList());
                    }
                    tuanduiAdapter.notifyDataSetChanged();
                    // The empty view reflects only the refreshed first page; load-more never
                    // changes it.
                    empty.setVisibility(tongjiBeans.size()==0?View.VISIBLE:View.GONE);
                    break;
                case 103:
                    tongjiTotalModel = (TongjiTotalModel) msg.obj;
                    swipeRefreshLayout.setIsRefreshing(false);
                    // Load-more ends paging when no rows come back, otherwise appends the new page.
                    if (tongjiTotalModel.getTongjiModelList() == null) {
                        tuanduiAdapter.changeState(2);
                        break;
                    }
                    tongjiBeans.addAll(tongjiTotalModel.getTongjiModelList());
                    tuanduiAdapter.notifyDataSetChanged();
                    // page_size must parse as a decimal integer. With a page_size of "10", 10
                    // returned rows keep paging open with state 0, while 7 rows mean this was the
                    // last page and set state 2.
                    if (tongjiTotalModel.getTongjiModelList().size() < Integer.parseInt(tongjiTotalModel.getPagination().getPage_size())) {
                        tuanduiAdapter.changeState(2);//没有更多了
                    } else {
                        tuanduiAdapter.changeState(0);
                    }
                    break;
            }
        }
    };
}
