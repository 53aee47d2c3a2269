/*
 * Shows a searchable, paged list of either team statistics or share records, choosing the mode by
 * whether the title passed in the Intent contains "分享". The search button and the two date fields
 * fill the start, end and name filters, which every request reads. Each request runs on its own
 * background thread and posts its result to the Handler hand under a message code. The handler
 * replaces the list on refresh or appends to it on load more, then updates the adapter footer and
 * the empty view. Pull to refresh and the search button reset page to 1, and reaching the list end
 * increments it.
 */
package com.dalletec.app.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.adapter.FenxiangAdapter;
import com.dalletec.app.adapter.TongjiAdapter;
import com.dalletec.app.model.FenxiangModel;
import com.dalletec.app.model.FenxiangTotalModel;
import com.dalletec.app.model.TongjiModel;
import com.dalletec.app.model.TongjiTotalModel;
import com.dalletec.app.network.BannerNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.widget.CustomDatePicker;
import com.dalletec.app.widget.DalletecSwipeRefreshLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DalletecSearchActivity extends BaseActivity implements DalletecSwipeRefreshLayout.MyScollListener {

    /**
     * Filled from the Intent extra at the start of onCreate; every later mode decision tests it
     * for "分享", "团队" or "统计".
     */
    private String title = "";

    /**
     * Number of the last requested page. Load more increments it first, so after a refresh the
     * next scroll to the end requests page 2. Refresh requests always send "1" and do not read
     * this field.
     */
    private int page = 1;
    private RecyclerView recyclerView;
    private DalletecSwipeRefreshLayout swipeRefreshLayout;

    /**
     * The start and end fields receive the yyyy-MM-dd text from the date pickers, and the name
     * field is typed.
     */
    private EditText search_name, search_start, search_end;

    /**
     * The handler only clears and refills this same list object and then notifies fenxiangAdapter,
     * which is built with it in initView.
     */
    private List<FenxiangModel> fenxiangBeans = new ArrayList<>();
    private List<FenxiangModel> fenxiangBeanList;
    private FenxiangTotalModel fenxiangTotalModel;
    private FenxiangAdapter fenxiangAdapter;

    private LinearLayout fenxiang;

    /**
     * Plays the same role as fenxiangBeans, for the statistics mode and tongjiAdapter.
     */
    private List<TongjiModel> tongjiBeans = new ArrayList<>();
    private List<TongjiModel> tongjiBeanList;
    private TongjiTotalModel tongjiTotalModel;
    private TongjiAdapter tongjiAdapter;

    private LinearLayout tuandui, tongji;

    private LinearLayout empty;


    /**
     * Filters sent with every request. start and end are seconds-timestamp strings from
     * toTimeStamp, and name is trimmed text; each is an empty string when its field is blank. All
     * three stay null until the search button is first pressed.
     */
    private String start, end, name;

    private CustomDatePicker customDatePickerS;
    private CustomDatePicker customDatePickerE;

    /**
     * now is formatted once, when the activity is created. It is both the latest selectable date
     * and the starting position of a picker whose field is empty.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private String now = simpleDateFormat.format(new Date());

    private Button button;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dalletec_search);
        title = getIntent().getStringExtra("title");
        setActivityTitle(title);
        swipeRefreshLayout = (DalletecSwipeRefreshLayout) findViewById(R.id.swipe);
        recyclerView = (RecyclerView) findViewById(R.id.recycle);

        button = (Button) findViewById(R.id.button);
        // Every filter is rebuilt from the current field text on each press, so clearing a field
        // drops that filter from the next request.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(search_start.getText().toString().trim())) {
                    start = "";
                } else {
                    // The picked date gets " 00:00:00" appended so toTimeStamp can parse it as the
                    // start of that day.
                    start = toTimeStamp(search_start.getText().toString().trim() + " 00:00:00");
                }
                if (TextUtils.isEmpty(search_end.getText().toString().trim())) {
                    end = "";
                } else {
                    end = toTimeStamp(search_end.getText().toString().trim() + " 00:00:00");
                }
                if (TextUtils.isEmpty(search_name.getText().toString().trim())) {
                    name = "";
                } else {
                    name = search_name.getText().toString().trim();
                }
                // page is reset before the reload, so a later scroll to the end continues from
                // page 2 of the new result.
                if (title.contains("分享")) {
                    page = 1;
                    getTopicListRefreshf();
                } else {
                    page = 1;
                    getTopicListRefresh();
                }
            }
        });
        empty = (LinearLayout) findViewById(R.id.empty);
        tuandui = (LinearLayout) findViewById(R.id.td_title);
        tongji = (LinearLayout) findViewById(R.id.tj_title);
        fenxiang = (LinearLayout) findViewById(R.id.fx_title);

        search_name = (EditText) findViewById(R.id.search_name);
        search_start = (EditText) findViewById(R.id.search_start);
        search_end = (EditText) findViewById(R.id.search_end);
        // A tap opens the picker at the field's current text, or at now when the field is blank.
        search_start.setOnClickListener(view -> {
            if (TextUtils.isEmpty(search_start.getText().toString().trim())) {
                customDatePickerS.show(now);
            } else {
                customDatePickerS.show(search_start.getText().toString().trim());
            }
        });
        search_end.setOnClickListener(view -> {
            if (TextUtils.isEmpty(search_end.getText().toString().trim())) {
                customDatePickerE.show(now);
            } else {
                customDatePickerE.show(search_end.getText().toString().trim());
            }
        });
        // Each header row is shown when its word appears in the title, so more than one row can
        // become visible.
        if (title.contains("团队")) {
            tuandui.setVisibility(View.VISIBLE);
        }
        if (title.contains("统计")) {
            tongji.setVisibility(View.VISIBLE);
        }
        if (title.contains("分享")) {
            fenxiang.setVisibility(View.VISIBLE);
        }
        imageView = (ImageView) findViewById(R.id.ib_frame_common_top_leftButton);
        imageView.setOnClickListener(view -> {
            finish();
        });
        // The date-field click listeners above dereference the pickers, and this runs inside
        // onCreate, before the user can tap a field.
        initDatePicker();
        // Only one mode's adapter, refresh listener and empty-view handler are wired. No request
        // is sent here, so nothing loads until a pull to refresh, a search or a tap on the empty
        // view.
        if (title.contains("分享")) {
            initView();
        } else {
            initViewTongji();
        }
    }

    /**
     * Both pickers span from the fixed lower bound up to now, with looping and the time part
     * turned off. Their callbacks keep only the first 10 characters of the chosen value, the
     * yyyy-MM-dd part.
     */
    private void initDatePicker() {
        customDatePickerS = new CustomDatePicker(this, (timestamp, now) -> {
            // 回调接口，获得选中的时间
            search_start.setText(timestamp.substring(0, 10));

        }, "1900-01-01 00:00", now);
        customDatePickerS.setIsLoop(false);
        customDatePickerS.showSpecificTime(false);

        customDatePickerE = new CustomDatePicker(this, (timestamp, now) -> {
            // 回调接口，获得选中的时间
            search_end.setText(timestamp.substring(0, 10));

        }, "1900-01-01 00:00", now);
        customDatePickerE.setIsLoop(false);
        customDatePickerE.showSpecificTime(false);
    }

    /**
     * Puts the statistics adapter into the refresh layout and registers this activity for
     * end-of-list callbacks. Pull to refresh resets page, while a tap on the empty view hides it
     * and requests page 1 but leaves page as it is.
     */
    private void initViewTongji() {
        tongjiAdapter = new TongjiAdapter(this, tongjiBeans);
        swipeRefreshLayout.setAdapter(tongjiAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        swipeRefreshLayout.setRefreshColors(Color.BLUE, Color.GREEN, Color.RED, Color.YELLOW);
        swipeRefreshLayout.setRefreshEnabled(true); // 是否开启下拉刷新功能
        swipeRefreshLayout.setScrollBareFadeDuration(2000); // 设置滑动条自动隐藏时间
        swipeRefreshLayout.setMyScollListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        swipeRefreshLayout.setInRefreshListener(() -> {
            page = 1;
            getTopicListRefresh();
        });
        empty.setOnClickListener(view -> {
            empty.setVisibility(View.GONE);
            getTopicListRefresh();
        });
    }

    /**
     * Share-mode counterpart of initViewTongji; it wires fenxiangAdapter and getTopicListRefreshf
     * in the same way.
     */
    private void initView() {
        fenxiangAdapter = new FenxiangAdapter(this, fenxiangBeans);
        swipeRefreshLayout.setAdapter(fenxiangAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        swipeRefreshLayout.setRefreshColors(Color.BLUE, Color.GREEN, Color.RED, Color.YELLOW);
        swipeRefreshLayout.setRefreshEnabled(true); // 是否开启下拉刷新功能
        swipeRefreshLayout.setScrollBareFadeDuration(2000); // 设置滑动条自动隐藏时间
        swipeRefreshLayout.setMyScollListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        swipeRefreshLayout.setInRefreshListener(() -> {
            page = 1;
            getTopicListRefreshf();
        });
        empty.setOnClickListener(view -> {
            empty.setVisibility(View.GONE);
            getTopicListRefreshf();
        });
    }

    @Override
    public void rightButton_click(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Called by DalletecSwipeRefreshLayout when the list is scrolled to its end. changeState(1)
     * switches the adapter footer before the request; the footer is later set to 2 for no more
     * data or 0 for ready.
     */
    @Override
    public void myScroll() {
        // page is increased before the request thread starts, so the thread's String.valueOf(page)
        // sees the new value; for example, 1 becomes 2.
        page = page + 1;
        if (title.contains("分享")) {
            fenxiangAdapter.changeState(1);
            getTopicListLoadMoref();
        } else {
            tongjiAdapter.changeState(1);
            getTopicListLoadMore();
        }
    }

    /**
     * 下拉刷新获取用户数据
     */
    private void getTopicListRefresh() {
        // The network call runs off the main thread. The result travels with its own message to
        // the main-thread Handler, by message code. 102 to 105 are refresh or more, for
        // statistics or share.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The filter fields are read when the thread runs, not when the request is
                // scheduled.
                TongjiTotalModel model = BannerNetwork.getTongjiList("get_team_info", FrameUtilClass.publicMemberInfo.getUserid(), "1", start, end, name);
                // Code 102 tells handleMessage to replace the statistics list instead of appending
                // to it.
                hand.obtainMessage(102, model).sendToTarget();
            }
        }).start();
    }

    /**
     * Requests the page number myScroll has just set and posts the result under 103, so the
     * handler appends the rows.
     */
    private void getTopicListLoadMore() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //创建网络请求，获取下一页数据
                TongjiTotalModel model = BannerNetwork.getTongjiList("get_team_info", FrameUtilClass.publicMemberInfo.getUserid(), String.valueOf(page), start, end, name);
                hand.obtainMessage(103, model).sendToTarget();
            }
        }).start();
    }

    /**
     * Share-mode refresh: always asks for page "1" and posts the result under 104.
     */
    private void getTopicListRefreshf() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                FenxiangTotalModel model = BannerNetwork.getFenxiangList("get_share_list", FrameUtilClass.publicMemberInfo.getUserid(), "1", start, end, name, "1");
                hand.obtainMessage(104, model).sendToTarget();
            }
        }).start();
    }

    /**
     * Share-mode load more: uses the current page and posts the result under 105.
     */
    private void getTopicListLoadMoref() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //创建网络请求，获取下一页数据
                FenxiangTotalModel model = BannerNetwork.getFenxiangList("get_share_list", FrameUtilClass.publicMemberInfo.getUserid(), String.valueOf(page), start, end, name, "1");
                hand.obtainMessage(105, model).sendToTarget();
            }
        }).start();
    }

    /**
     * This Handler runs on the main thread, which created it, so the list and adapter changes
     * happen on the UI thread. It reads the model that came with the message.
     */
    private Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 102:
                    // Refresh clears the list before adding, so a new search never shows old rows.
                    // A null row list leaves the list empty.
                    tongjiTotalModel = (TongjiTotalModel) msg.obj;
                    swipeRefreshLayout.setIsRefreshing(false);
                    tongjiBeans.clear();
                    if (tongjiTotalModel.getTongjiModelList() != null) {
                        tongjiBeans.addAll(tongjiTotalModel.getTongjiModelList());
                    }
                    tongjiAdapter.notifyDataSetChanged();
                    // The empty view becomes visible only when the refreshed list holds no rows.
                    empty.setVisibility(tongjiBeans.size() == 0 ? View.VISIBLE : View.GONE);
                    break;
                case 103:
                    tongjiTotalModel = (TongjiTotalModel) msg.obj;
                    swipeRefreshLayout.setIsRefreshing(false);
                    // Load more ends paging when no rows come back, otherwise appends rows. Fewer
                    // rows than page_size means this was the last page, e.g. 7 rows against a size
                    // of 10 gives state 2.
                    if (tongjiTotalModel.getTongjiModelList() == null) {
                        tongjiAdapter.changeState(2);
                        break;
                    }
                    tongjiBeans.addAll(tongjiTotalModel.getTongjiModelList());
                    tongjiAdapter.notifyDataSetChanged();
                    // page_size arrives as a string and is parsed here. For example, 10 rows
                    // against a page_size of 10 gives state 0, so another scroll can request the
                    // next page.
                    if (tongjiTotalModel.getTongjiModelList().size() < Integer.parseInt(tongjiTotalModel.getPagination().getPage_size())) {
                        tongjiAdapter.changeState(2);
                    } else {
                        tongjiAdapter.changeState(0);
                    }
                    break;
                case 104:
                    // Same steps as case 102, applied to the share list and its adapter.
                    fenxiangTotalModel = (FenxiangTotalModel) msg.obj;
                    swipeRefreshLayout.setIsRefreshing(false);
                    fenxiangBeans.clear();
                    if (fenxiangTotalModel.getFenxiangModelList() != null) {
                        fenxiangBeans.addAll(fenxiangTotalModel.getFenxiangModelList());
                    }
                    fenxiangAdapter.notifyDataSetChanged();
                    empty.setVisibility(fenxiangBeans.size() == 0 ? View.VISIBLE : View.GONE);
                    break;
                case 105:
                    fenxiangTotalModel = (FenxiangTotalModel) msg.obj;
                    swipeRefreshLayout.setIsRefreshing(false);
                    // Same end-of-data rule as case 103: a null row list sets state 2 and leaves
                    // the existing rows untouched.
                    if (fenxiangTotalModel.getFenxiangModelList() == null) {
                        fenxiangAdapter.changeState(2);
                        break;
                    }
                    fenxiangBeans.addAll(fenxiangTotalModel.getFenxiangModelList());
                    fenxiangAdapter.notifyDataSetChanged();
                    if (fenxiangTotalModel.getFenxiangModelList().size() < Integer.parseInt(fenxiangTotalModel.getPagination().getPage_size())) {
                        fenxiangAdapter.changeState(2);
                    } else {
                        fenxiangAdapter.changeState(0);
                    }
                    break;
            }
        }
    };

    /**
     * Returns whole seconds since the epoch as a string. getTime() milliseconds are divided by
     * 1000, which drops the sub-second part; for example, 1500 ms gives "1". The formatter uses
     * the device's default time zone, so the same day maps to different timestamps in different
     * zones.
     */
    public String toTimeStamp(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");//时间格式
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long temp = date.getTime() / 1000;//转化为秒级时间戳
        return String.valueOf(temp);
    }
}
