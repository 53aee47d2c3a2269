/*
 * Searches classroom rooms by name. Tapping the search icon, pulling to refresh or tapping the
 * empty view each start a request in refresh mode, and the swipe layout's scroll callback starts a
 * load-more request. Every request goes through initData, which takes the current time in seconds,
 * signs the query fields with an uppercase MD5 hash, and passes page, time and hash to
 * getRoomListRefersh for mode 1 or getRoomListLoadMore otherwise. The page counter and the last
 * typed name are fields shared by all these callbacks.
 */
package com.dalletec.app.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.adapter.CCClassListAdapter;
import com.dalletec.app.apiserver.ResponseBean;
import com.dalletec.app.util.MD5;
import com.dalletec.app.util.loadingActivity;
import com.dalletec.app.widget.DalletecSwipeRefreshLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SearchClassActivity extends BaseActivity implements DalletecSwipeRefreshLayout.MyScollListener {
    private final String userid="YOUR_CC_USER_ID";
    /**
     * Trimmed text of the last search. Refresh, retry and load-more reuse it until the search icon
     * is tapped again, and it starts as an empty string.
     */
    private String class_name="";
    private final String salt="YOUR_CC_API_SALT";

    private CCClassListAdapter topicExeAdapter;

    private LinearLayout emptyView;
    private RecyclerView mClassList;
    private DalletecSwipeRefreshLayout mSwipe;

    /**
     * One-based page number. A search or a pull-to-refresh resets it to 1, and myScroll increments
     * it before each load-more.
     */
    private int page=1;

    private List<ResponseBean.RoomsBean> topicThisBeans = new ArrayList<ResponseBean.RoomsBean>();

    private EditText cc_search;
    private ImageView cc_to_search;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cc_class);
        setActivityTitle("课 堂 搜 索");

        try {
            findViewById();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    private List<ResponseBean.RoomsBean> topicThisBeanList;

    private void getRoomListRefersh(String page, final String time, final String hash) {


    }

    private void getRoomListLoadMore(String page, final String time, final String hash) {


    }

    private String timeResult;
    private String hashResult;

    private void initData(String page,int mode) throws UnsupportedEncodingException {

        // Seconds, not milliseconds, so the same value goes into the hash and to the request.
        timeResult = String.valueOf(System.currentTimeMillis() / 1000);
        // Fields are joined in a fixed order with salt last, e.g. page "2" and time T give
        // "lines=10&name=<encoded>&page=2&status=10&userid=...&time=T&salt=...", and the hex
        // digest is upper-cased. The name is hashed in its UTF-8 URL-encoded form, so spaces or
        // non-ASCII text change the signature. "utf-8" is always supported by Java, so the
        // declared exception is not expected in practice.
        hashResult = MD5.md5("lines=" + 10 + "&name="+ URLEncoder.encode(class_name,"utf-8") +"&page=" + page + "&status=10&userid="+userid+"&time=" + timeResult + "&salt="+salt+"").toUpperCase();

        // The loading dialog is shown before either path runs, whichever mode is chosen.
        loadingActivity.showDialog(this);
        if (mode==1){

            getRoomListRefersh(page, timeResult, hashResult);
        }else {
            getRoomListLoadMore(page, timeResult, hashResult);
        }
    }

    private void findViewById() throws UnsupportedEncodingException {

        mClassList=(RecyclerView) findViewById(R.id.class_list);
        emptyView=(LinearLayout) findViewById(R.id.empty);
        cc_search=(EditText)findViewById(R.id.search);
        cc_to_search=(ImageView) findViewById(R.id.to_search);
        cc_to_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Trimmed, so surrounding spaces change neither the name nor the hash.
                class_name=cc_search.getText().toString().trim();

                try {
                    // A new search always restarts from the first page.
                    page=1;
                    initData(page+"",1);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
        mSwipe=(DalletecSwipeRefreshLayout)findViewById(R.id.swipe);
        topicExeAdapter = new CCClassListAdapter(this, topicThisBeans);

        // The adapter is handed to the swipe layout, while the layout manager and animator are set
        // on the RecyclerView itself.
        mSwipe.setAdapter(topicExeAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mClassList.setLayoutManager(layoutManager);
        mSwipe.setRefreshColors(Color.BLUE, Color.GREEN, Color.RED, Color.YELLOW);

        mSwipe.setRefreshEnabled(true);
        mSwipe.setScrollBareFadeDuration(2000);
        // Registering this activity makes myScroll the load-more trigger.
        mSwipe.setMyScollListener(this);

        mClassList.setItemAnimator(new DefaultItemAnimator());

        mSwipe.setInRefreshListener(() -> {

            page = 1;

            try {
                initData(String.valueOf(page),1);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        });

        // Hides the empty view and retries in refresh mode with the current page, without
        // resetting it to 1.
        emptyView.setOnClickListener(view -> {
            emptyView.setVisibility(View.GONE);
            try {
                initData(String.valueOf(page),1);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        });


    }

    @Override
    public void rightButton_click(View view) {

    }


    @Override
    public void myScroll() {

        // Incremented before the request, so after page 1 the next call asks for page 2.
        page++;
        topicExeAdapter.changeState(1);

        try {
            initData(String.valueOf(page),2);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }





    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
