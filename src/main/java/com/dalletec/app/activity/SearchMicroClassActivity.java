/*
 * Runs keyword searches over micro-class courses and keeps a local history of past searches. A
 * search or a pull-down loads page 0, and a pull-up loads the next page. loadData runs the network
 * call on a new thread, and the Handler from initHandler applies the result on the UI thread:
 * message 103 shows a replaced list with a new adapter, and message 104 refreshes the list after
 * rows are appended. History entries of type "weike" come from SearchRecordDBHelper and are shown
 * while the field is focused or edited. Picking one fills the field and runs the search, and the
 * footer clears them all.
 */
package com.dalletec.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.adapter.Fragment2Adapter;
import com.dalletec.app.adapter.SearchRecordAdapter;
import com.dalletec.app.dbhelper.SearchRecordDBHelper;
import com.dalletec.app.model.MicroClassListModel;
import com.dalletec.app.model.SearchRecordModel;
import com.dalletec.app.network.MicroClassNetwork;
import com.dalletec.app.util.DensityUtil;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.loadingActivity;
import com.dalletec.app.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 微课搜索页面
 */
public class SearchMicroClassActivity extends BaseActivity {
    private String searchKey;
    private EditText et_search;
    private Button btn_search;



    /**
     * Zero-based page index. The request offset is page * PAGENUM.
     */
    private int page = 0;
    /**
     * Total result count parsed from the last reply. It stays -1 until the first reply and decides
     * whether more pages remain.
     */
    private int pageCount = -1;
    private final int PAGENUM = 10;

    private XListView xlv_fragment2_classList;
    private Fragment2Adapter mtaapter;
    private List<MicroClassListModel> listClass = new ArrayList<MicroClassListModel>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_microclass);
        setActivityTitle("微课搜索");

        findViewId();
        registerListener();
        initFooterView();
        // getRecordData, also reached from the focus and text listeners, uses both recordsListView
        // and searchRecordDBHelper, which are assigned here. The call at the end shows the stored
        // history when the screen opens.
        recordsListView = (ListView) findViewById(R.id.recordsListView);
        recordsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchRecordModel srm = (SearchRecordModel) parent.getItemAtPosition(position);
                et_search.setText(srm.getSearchtitle());
                // Setting the text fires STextWatcher filtering first. performClick then runs
                // SOnClickListener, which searches and hides the history list.
                btn_search.performClick();
            }
        });
        searchRecordDBHelper = new SearchRecordDBHelper(this);
        getRecordData();
    }



    private void findViewId() {
        xlv_fragment2_classList = (XListView) findViewById(R.id.xlv_fragment2_classList);

        et_search = (EditText) findViewById(R.id.et_search);
        btn_search = (Button) findViewById(R.id.btn_search);
    }


    private void registerListener() {
        SOnClickListener sOnClickListener = new SOnClickListener();
        btn_search.setOnClickListener(sOnClickListener);
        et_search.addTextChangedListener(new STextWatcher());
        et_search.setOnFocusChangeListener(new SOnFocusChangeListener());
        xlv_fragment2_classList.setXListViewListener(new SXListViewLiener());
        xlv_fragment2_classList.setOnItemClickListener(new COnItemClickListener());

    }

    private void loadData() {
        loadData(0);
    }

    private void loadData(int pageIndex) {
        loadingActivity.showDialog(this);
        FrameUtilClass.hideKeyBoard(this, et_search);
        // Stored before the thread starts because the worker reads the field, not the parameter.
        this.page = pageIndex;
        new Thread(new Runnable() {

            @Override
            public void run() {
                StringBuffer msg = new StringBuffer();
                StringBuffer rcount = new StringBuffer();
                // Offset and limit come from the page, e.g. page 2 asks for items 20 to 29. msg
                // collects error text and rcount collects the total count.
                List<MicroClassListModel> tmp = MicroClassNetwork.getClassListForSearch(searchKey, "0", page * PAGENUM, PAGENUM, msg, rcount, getSchoolToken());
                // Re-parsed on every reply so load-more enabling follows the latest total.
                pageCount = FrameUtilClass.parseInt(rcount.toString());
                // The first page replaces the list object on the worker thread, and case 103
                // builds a new adapter around it.
                if (page == 0) {
                    listClass = tmp;
                    sendMessage(103, msg);
                } else {
                    // Appended on the UI thread, since the adapter may still be holding the same
                    // list.
                    hand.post(new Runnable() {
                        @Override
                        public void run() {
                            listClass.addAll(tmp);
                            sendMessage(104, msg);
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void rightButton_click(final View view) {
    }


    @Override
    protected void initHandler() {
        super.initHandler();
        hand = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Cancelled for every message before branching, so the dialog closes on errors
                // too.
                loadingActivity.cancelDialog();
                switch (msg.what) {
                    case 103:
                        //下拉刷新
                        if (FrameUtilClass.isEmptySb(msg.obj)) {
                            xlv_fragment2_classList.stopRefresh();
                            // Load-more stays enabled while the total exceeds the rows covered so
                            // far. With pageCount 25: page 0 gives 25 > 10, enabled; page 2 gives
                            // 25 > 30, disabled.
                            xlv_fragment2_classList.setPullLoadEnable(pageCount > (page + 1) * PAGENUM);
                            mtaapter = new Fragment2Adapter(listClass, SearchMicroClassActivity.this);
                            xlv_fragment2_classList.setAdapter(mtaapter);
                            if (listClass.size() == 0) {
                                showToast("搜索结果为空");
                            }
                        } else {
                            showToast(msg.obj.toString());
                        }

                        break;
                    case 104:
                        //上拉加载更多
                        xlv_fragment2_classList.stopLoadMore();
                        xlv_fragment2_classList.setPullLoadEnable(pageCount > (page + 1) * PAGENUM);
                        // Null when no first page has been shown yet.
                        if (mtaapter != null) {
                            mtaapter.notifyDataSetChanged();
                        }
                        break;

                }
            }

        };
    }

    class SXListViewLiener implements XListView.XListViewListener {

        @Override
        public void onRefresh() {
            loadData();
        }

        @Override
        public void onLoadMore() {
            // Incremented here and assigned again in loadData(pageIndex), so the field and the
            // request agree.
            int pageIndex = ++page;
            loadData(pageIndex);
        }

    }

    class SOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Taken untrimmed, and every click restarts from page 0 through loadData().
            searchKey = et_search.getText().toString();
            searchKey = (searchKey == null ? "" : searchKey);
            loadData();

            // Every click stores the key with the current millisecond time under the "weike" type,
            // then hides the history list.
            SearchRecordModel sr = new SearchRecordModel();
            sr.setSearchtitle(searchKey);
            sr.setSearchtime("" + System.currentTimeMillis());
            sr.setType(RECORD_TYPE);
            searchRecordDBHelper.insertRecord(sr);
            recordsListView.setVisibility(View.GONE);
        }
    }

    class COnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MicroClassListModel o = (MicroClassListModel) parent.getItemAtPosition(position);
            Intent intent = new Intent(SearchMicroClassActivity.this, CourseDetailActivity.class);
            intent.putExtra("courseid", o.getId());
            startActivity(intent);
        }
    }

    class STextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Keeps the cursor at the end after each change and narrows the history to entries
            // matching the current text.
            et_search.setSelection(s.length());
            getRecordData(s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    class SOnFocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Gaining focus shows the unfiltered history; losing focus changes nothing.
            if (hasFocus) {
                getRecordData();
            }
        }
    }

    private TextView footerView;
    private ListView recordsListView;
    private SearchRecordDBHelper searchRecordDBHelper;
    private List<SearchRecordModel> listRecord;
    private final String RECORD_TYPE = "weike";

    /**
     * Built once and reused. getRecordData attaches it only while records exist.
     */
    private void initFooterView() {
        footerView = new TextView(this);
        footerView.setText("清空历史记录");
        footerView.setTextSize(14);
        footerView.setTextColor(getResources().getColor(R.color.general_grey));
        footerView.setGravity(Gravity.CENTER);
        int padding = DensityUtil.dip2px(this, 12);
        footerView.setPadding(0, padding, 0, padding);
        footerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears the stored records of this type and the in-memory list, then hides the
                // history view.
                searchRecordDBHelper.clearRecord(RECORD_TYPE);
                listRecord.clear();
                recordsListView.setVisibility(View.GONE);
            }
        });
    }

    private void getRecordData() {
        listRecord = searchRecordDBHelper.getSearchRecordList(RECORD_TYPE);
        try {
            // Removed before possibly re-adding, so repeated calls leave at most one footer. Any
            // exception from removal is ignored.
            recordsListView.removeFooterView(footerView);
        } catch (Exception e) {
        }
        // With no records the list is hidden rather than showing the footer alone.
        if (listRecord.size() > 0) {
            recordsListView.addFooterView(footerView);
            recordsListView.setVisibility(View.VISIBLE);
            SearchRecordAdapter dea = new SearchRecordAdapter(this, listRecord);
            recordsListView.setAdapter(dea);
        } else {
            recordsListView.setVisibility(View.GONE);
        }
    }

    private void getRecordData(String recordValue) {
        // Same flow as getRecordData(), but the helper is queried with the typed text as well as
        // the type.
        listRecord = searchRecordDBHelper.getSearchRecordList(recordValue, RECORD_TYPE);
        try {
            recordsListView.removeFooterView(footerView);
        } catch (Exception e) {
        }
        if (listRecord.size() > 0) {
            recordsListView.addFooterView(footerView);
            recordsListView.setVisibility(View.VISIBLE);
            SearchRecordAdapter dea = new SearchRecordAdapter(this, listRecord);
            recordsListView.setAdapter(dea);
        } else {
            recordsListView.setVisibility(View.GONE);
        }
    }

}
