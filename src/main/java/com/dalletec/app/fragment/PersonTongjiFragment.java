/*
 * Shows a second kind of share record as a paged, pull-to-refresh list and opens a search screen
 * titled with the "name" argument. It fetches through the same "get_share_list" action as
 * FenxiangFragment but passes "2" as the final argument. Refresh and load-more each run on a
 * worker thread and hand their result to the handler as message 102 (replace) or 103 (append). The
 * handler alone changes fenxiangBeans and the adapter state. Every onResume goes back to page 1.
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
import com.dalletec.app.activity.PersonSearchActivity;
import com.dalletec.app.adapter.PersonTongjiAdapter;
import com.dalletec.app.model.FenxiangModel;
import com.dalletec.app.model.FenxiangTotalModel;
import com.dalletec.app.network.BannerNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.widget.DalletecSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class PersonTongjiFragment extends BaseFragment implements DalletecSwipeRefreshLayout.MyScollListener {
    private RecyclerView recyclerView;
    private LinearLayout empty;
    private EditText search;
    private List<FenxiangModel> fenxiangBeanList;
    private DalletecSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Although its name is reused, this field holds a PersonTongjiAdapter built over
     * fenxiangBeans.
     */
    private PersonTongjiAdapter fenxiangAdapter;
    private FenxiangTotalModel fenxiangTotalModel;
    /**
     * Page last requested, starting at 1; load-more increments it before fetching and refresh
     * paths reset it.
     */
    private int page = 1;
    /**
     * Rows shown by the adapter; only the handler changes them, always followed by
     * notifyDataSetChanged.
     */
    private List<FenxiangModel> fenxiangBeans = new ArrayList<>();
    private String name;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root, the layout's root layout_* attributes are not resolved against a
        // parent.
        View view = inflater.inflate(R.layout.fragment_geren, null);

        swipeRefreshLayout = view.findViewById(R.id.swipe);
        recyclerView = view.findViewById(R.id.recycle);
        // name is read here and later sent as the search screen's title; the arguments bundle must
        // therefore be present.
        name = getArguments().getString("name");
        empty = view.findViewById(R.id.empty);
        search = view.findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View view) {
                                          Intent intent = new Intent(getContext(), PersonSearchActivity.class);
                                          // Unlike the other list fragments, the search title is
                                          // the value passed in by the creator of this fragment,
                                          // not fixed text.
                                          intent.putExtra("title", name);
                                          startActivity(intent);
                                      }
                                  }
        );
        initView();


        return view;

    }


    private void initView() {
        fenxiangAdapter = new PersonTongjiAdapter(getActivity(), fenxiangBeans);
        swipeRefreshLayout.setAdapter(fenxiangAdapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        swipeRefreshLayout.setRefreshColors(Color.BLUE, Color.GREEN, Color.RED, Color.YELLOW);
        swipeRefreshLayout.setRefreshEnabled(true);
        swipeRefreshLayout.setScrollBareFadeDuration(2000);
        swipeRefreshLayout.setMyScollListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Resetting page here makes the following load-more start again at page 2.
        swipeRefreshLayout.setInRefreshListener(() -> {
            page = 1;
            getTopicListRefresh();
        });
        // The retry hides the empty view first; a refresh that returns no rows makes it visible
        // again.
        empty.setOnClickListener(view -> {
            empty.setVisibility(View.GONE);
            getTopicListRefresh();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first page is fetched here, including on the first display, so data reloads on every
        // return to the screen.
        page = 1;
        getTopicListRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void myScroll() {
        // State 1 is set before the fetch starts and is replaced by 0 or 2 when message 103 is
        // handled.
        page++;
        fenxiangAdapter.changeState(1);
        getTopicListLoadMore();
    }

    private void getTopicListRefresh() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Refresh requests the literal page "1" with final argument "2", which separates
                // this list from the one in FenxiangFragment.
                FenxiangTotalModel model = BannerNetwork.getFenxiangList("get_share_list", FrameUtilClass.publicMemberInfo.getUserid(), "1", "", "", "","2");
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
                // The current page value is read when the worker runs, so the page requested is
                // whatever page holds at that moment.
                FenxiangTotalModel model = BannerNetwork.getFenxiangList("get_share_list", FrameUtilClass.publicMemberInfo.getUserid(), String.valueOf(page), "", "", "","2");
                hand.obtainMessage(103, model).sendToTarget();

            }
        }).start();

    }

    private Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 102:
                    // Both branches dereference the model, so the handler relies on the network
                    // call never returning null.
                    fenxiangTotalModel = (FenxiangTotalModel) msg.obj;
                    swipeRefreshLayout.setIsRefreshing(false);
                    // Clearing before appending means a refresh replaces all pages loaded so far.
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
                    // Example: page_size "20" with 20 rows gives state 0 and allows another
                    // load-more, while 12 rows gives state 2. A non-numeric page_size makes
                    // parseInt throw NumberFormatException.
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
