/*
 * Shows the current user's team statistics as a paged list with pull-to-refresh and load-more,
 * fetched through the "get_team_info" action. initView binds the adapter to tongjiBeans and
 * registers the refresh, load-more and empty-view retry callbacks. Each fetch runs on a new thread
 * and posts its TongjiTotalModel to the handler, where code 102 replaces the rows and code 103
 * appends a page and sets the adapter's paging state. onResume resets the page to 1 and refreshes
 * each time the screen returns.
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
import com.dalletec.app.adapter.TongjiAdapter;
import com.dalletec.app.model.TongjiModel;
import com.dalletec.app.model.TongjiTotalModel;
import com.dalletec.app.network.BannerNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.widget.DalletecSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计
 */

public class TongjiFragment extends BaseFragment implements DalletecSwipeRefreshLayout.MyScollListener {
    private RecyclerView recyclerView;
    private LinearLayout empty;
    private List<TongjiModel> tongjiBeanList;
    private EditText search;
    private DalletecSwipeRefreshLayout swipeRefreshLayout;
    private TongjiAdapter tongjiAdapter;
    private TongjiTotalModel tongjiTotalModel;
    /**
     * Page last requested, starting at 1; myScroll increments it before a load-more and the
     * refresh paths reset it.
     */
    private int page = 1;
    /**
     * Rows handed to the adapter; only the handler adds or clears them.
     */
    private List<TongjiModel> tongjiBeans = new ArrayList<>();
    private String name;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root, the root's layout_* attributes are not applied from any parent.
        View view = inflater.inflate(R.layout.fragment_tongji, null);

        swipeRefreshLayout = view.findViewById(R.id.swipe);
        recyclerView = view.findViewById(R.id.recycle);
        empty = view.findViewById(R.id.empty);
        // The fragment needs an arguments bundle, or this call fails on a null bundle.
        name = getArguments().getString("name");
        search = view.findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View view) {
                                          Intent intent = new Intent(getContext(), DalletecSearchActivity.class);
                                          intent.putExtra("title", "统计明细搜索");
                                          startActivity(intent);
                                      }
                                  }
        );
        initView();


        return view;

    }


    private void initView() {
        tongjiAdapter = new TongjiAdapter(getActivity(), tongjiBeans);
        swipeRefreshLayout.setAdapter(tongjiAdapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        swipeRefreshLayout.setRefreshColors(Color.BLUE, Color.GREEN, Color.RED, Color.YELLOW);
        swipeRefreshLayout.setRefreshEnabled(true);
        swipeRefreshLayout.setScrollBareFadeDuration(2000);
        swipeRefreshLayout.setMyScollListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Pull-to-refresh resets the page so that the next load-more requests page 2.
        swipeRefreshLayout.setInRefreshListener(() -> {
            page = 1;
            getTopicListRefresh();
        });
        // Tapping the empty view hides it and refreshes; it reappears if the new result has no
        // rows.
        empty.setOnClickListener(view -> {
            empty.setVisibility(View.GONE);
            getTopicListRefresh();
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first display too, so this is where the initial fetch starts.
        page = 1;
        getTopicListRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void myScroll() {
        // Example: with page 1 loaded, a scroll to the end sets page 2, marks the adapter state 1
        // and fetches page 2.
        page++;
        tongjiAdapter.changeState(1);
        getTopicListLoadMore();
    }

    private void getTopicListRefresh() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Unlike the share lists, this call takes six arguments and passes no list-type
                // flag, and refresh always asks for page "1".
                TongjiTotalModel model = BannerNetwork.getTongjiList("get_team_info", FrameUtilClass.publicMemberInfo.getUserid(), "1", "", "", "");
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
                // page is read on the worker thread at run time, after myScroll has already
                // incremented it.
                TongjiTotalModel model = BannerNetwork.getTongjiList("get_team_info", FrameUtilClass.publicMemberInfo.getUserid(), String.valueOf(page), "", "", "");
                hand.obtainMessage(103, model).sendToTarget();

            }
        }).start();

    }

    private Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 102:
                    // The refresh branch dereferences the model without a null check, so it relies
                    // on a non-null result.
                    tongjiTotalModel = (TongjiTotalModel) msg.obj;
                    swipeRefreshLayout.setIsRefreshing(false);
                    // Clearing first means a refresh drops every page that load-more had appended.
                    tongjiBeans.clear();
                    if(tongjiTotalModel.getTongjiModelList()!=null){
                        tongjiBeans.addAll(tongjiTotalModel.getTongjiModelList());
                        tongjiAdapter.notifyDataSetChanged();
                    }
                    empty.setVisibility(tongjiBeans.size() == 0 ? View.VISIBLE : View.GONE);


                    break;
                case 103:
                    tongjiTotalModel = (TongjiTotalModel) msg.obj;
                    swipeRefreshLayout.setIsRefreshing(false);
                    // Load-more ends paging when no rows come back, otherwise appends the new page.
                    if (tongjiTotalModel == null || tongjiTotalModel.getTongjiModelList() == null) {
                        tongjiAdapter.changeState(2);
                        break;
                    }
                    tongjiBeans.addAll(tongjiTotalModel.getTongjiModelList());
                    tongjiAdapter.notifyDataSetChanged();
                    // Example: page_size "15" with 15 rows sets state 0 for more pages, while 9
                    // rows sets state 2. page_size is parsed from text, so a non-numeric value
                    // throws NumberFormatException.
                    if (tongjiTotalModel.getTongjiModelList().size() < Integer.parseInt(tongjiTotalModel.getPagination().getPage_size())) {
                        tongjiAdapter.changeState(2);
                    } else {
                        tongjiAdapter.changeState(0);
                    }

                    break;
                default:
                    break;
            }
        }
    };
}
