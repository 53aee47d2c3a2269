/*
 * Shows the current user's share records as a paged list with pull-to-refresh and load-more.
 * onCreateView builds the views and initView binds the adapter to the fenxiangBeans list and
 * registers the refresh, load-more and empty-view retry callbacks. Each fetch runs on its own
 * thread and posts its model to the handler, where code 102 replaces the list and code 103 appends
 * a page. All changes to the list and the adapter state happen in that handler on the handler's
 * thread. onResume resets the page to 1 and refreshes, so each return to the screen reloads the
 * first page.
 */
package com.dalletec.app.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import com.dalletec.app.adapter.FenxiangAdapter;
import com.dalletec.app.model.FenxiangModel;
import com.dalletec.app.model.FenxiangTotalModel;
import com.dalletec.app.network.BannerNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.widget.DalletecSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享
 */

public class FenxiangFragment extends BaseFragment implements DalletecSwipeRefreshLayout.MyScollListener {
    private RecyclerView recyclerView;
    private LinearLayout empty;
    private EditText search;
    private List<FenxiangModel> fenxiangBeanList;
    private DalletecSwipeRefreshLayout swipeRefreshLayout;
    private FenxiangAdapter fenxiangAdapter;
    private FenxiangTotalModel fenxiangTotalModel;
    /**
     * Number of the last page requested; refresh paths set it to 1 and myScroll raises it before
     * each load-more.
     */
    private int page = 1;
    /**
     * Backing list shared with the adapter; it is cleared and filled only inside the handler, then
     * the adapter is notified.
     */
    private List<FenxiangModel> fenxiangBeans = new ArrayList<>();
    private String name;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null root means the root element's layout_* attributes get no parent to
        // apply against.
        View view = inflater.inflate(R.layout.fragment_fenxiang, null);
        swipeRefreshLayout = view.findViewById(R.id.swipe);
        recyclerView = view.findViewById(R.id.recycle);
        // Requires an arguments bundle, because getArguments() returns null when none was set.
        name = getArguments().getString("name");
        empty = view.findViewById(R.id.empty);
        search = view.findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View view) {
                                          Intent intent = new Intent(getContext(), DalletecSearchActivity.class);
                                          intent.putExtra("title", "分享明细搜索");
                                          startActivity(intent);
                                      }
                                  }
        );
        initView();
        return view;
    }

    private void initView() {
        fenxiangAdapter = new FenxiangAdapter(getActivity(), fenxiangBeans);
        swipeRefreshLayout.setAdapter(fenxiangAdapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        swipeRefreshLayout.setRefreshColors(Color.BLUE, Color.GREEN, Color.RED, Color.YELLOW);
        swipeRefreshLayout.setRefreshEnabled(true);
        swipeRefreshLayout.setScrollBareFadeDuration(2000);
        swipeRefreshLayout.setMyScollListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Pull-to-refresh resets page so that the next load-more asks for page 2.
        swipeRefreshLayout.setInRefreshListener(() -> {
            page = 1;
            getTopicListRefresh();
        });
        // Tapping the empty view retries a refresh; the handler shows the view again if the result
        // is still empty.
        empty.setOnClickListener(view -> {
            empty.setVisibility(View.GONE);
            getTopicListRefresh();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs on first display, so the first page is requested from here and not from
        // onCreateView.
        page = 1;
        getTopicListRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void myScroll() {
        // Example: after a refresh page is 1, the first load-more requests page 2 and the next
        // requests page 3.
        page++;
        fenxiangAdapter.changeState(1);
        getTopicListLoadMore();
    }

    private void getTopicListRefresh() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The refresh always asks for page "1" regardless of the page field, and the last
                // argument is "1", where PersonTongjiFragment passes "2" for the same action.
                FenxiangTotalModel model = BannerNetwork.getFenxiangList("get_share_list", FrameUtilClass.publicMemberInfo.getUserid(), "1", "", "", "","1");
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
                // page is read when the thread runs, not when it is started, so a refresh that
                // resets page in between changes the page requested.
                FenxiangTotalModel model = BannerNetwork.getFenxiangList("get_share_list", FrameUtilClass.publicMemberInfo.getUserid(), String.valueOf(page), "", "", "","1");
                hand.obtainMessage(103, model).sendToTarget();

            }
        }).start();

    }

    private Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 102:
                    // The handler assumes the network call returned a non-null model, since both
                    // branches dereference it.
                    fenxiangTotalModel = (FenxiangTotalModel) msg.obj;
                    swipeRefreshLayout.setIsRefreshing(false);
                    // Refresh discards every loaded page; a null row list leaves the list empty,
                    // which shows the empty view.
                    fenxiangBeans.clear();
                    if (fenxiangTotalModel.getFenxiangModelList() != null) {
                        fenxiangBeans.addAll(fenxiangTotalModel.getFenxiangModelList());
                    }
                    fenxiangAdapter.notifyDataSetChanged();
                    empty.setVisibility(fenxiangBeans.size() == 0 ? View.VISIBLE : View.GONE);


                    break;
                case 103:
                    fenxiangTotalModel = (FenxiangTotalModel) msg.obj;
                    swipeRefreshLayout.setIsRefreshing(false);
                    // Load-more ends paging when no rows come back, otherwise appends the new page.
                    if (fenxiangTotalModel.getFenxiangModelList() == null) {
                        fenxiangAdapter.changeState(2);
                        break;
                    }
                    fenxiangBeans.addAll(fenxiangTotalModel.getFenxiangModelList());
                    fenxiangAdapter.notifyDataSetChanged();
                    // page_size arrives as text and is parsed here. Example: page_size "10" with 7
                    // rows sets state 2 and paging ends; 10 rows sets state 0 and allows another
                    // load-more.
                    if (fenxiangTotalModel.getFenxiangModelList().size() < Integer.parseInt(fenxiangTotalModel.getPagination().getPage_size())) {
                        fenxiangAdapter.changeState(2);
                    } else {
                        fenxiangAdapter.changeState(0);
                    }

                    break;
                default:
                    break;
            }
        }
    };
}
