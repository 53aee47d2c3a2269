/*
 * Lists the user's coin top-up records in a paged XListView of LIMIT (20) items per page.
 * loadData(page) stores the page and fetches on a worker thread, also saving the server's total
 * count in pageCount. Page 0 replaces the list and sends message 102, which builds a new adapter.
 * Later pages are appended on the handler's thread and send message 103, which notifies the
 * existing adapter. Pull-to-refresh reloads page 0, and pull-to-load requests the next page.
 */
package com.dalletec.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.adapter.TopUpRecordAdapter;
import com.dalletec.app.model.UserCoinLogModel;
import com.dalletec.app.network.NetSchoolNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.widget.XListView;

import java.util.List;

public class TopUpRecordActivity extends BaseActivity{
    private XListView xlv_topup_record;
    private TopUpRecordAdapter tapter;
    private List<UserCoinLogModel> list;
    private int page = 0;
    /**
     * Holds the total record count parsed from the last response and is used to decide whether
     * more pages exist.
     */
    private int pageCount = -1;
    private final int LIMIT = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topup_record_list);
        setActivityTitle("充值记录");

        findViewById();
        registerListener();
        loadData();
    }

    @Override
    public void rightButton_click(View v) {

    }

    /**
     * 获取界面控件
     */
    private void findViewById() {
        xlv_topup_record = findViewById(R.id.xlv_topup_record);
    }

    /**
     * 注册事件监听器
     */
    private void registerListener() {
        LXListViewListener xlistener = new LXListViewListener();
        xlv_topup_record.setXListViewListener(xlistener);
        // Load-more stays off until the first response shows that more records exist than one page
        // holds.
        xlv_topup_record.setPullLoadEnable(false);
    }

    /*刷新和加载监听器*/
    private class LXListViewListener implements XListView.XListViewListener{
        @Override
        public void onRefresh() {
            loadData();
        }

        @Override
        public void onLoadMore() {
            // The pre-increment advances the page field and then requests that page.
            loadData(++page);
        }
    }

    private void loadData() {
        loadData(0); //默认加载第一页
    }

    private void loadData(final int page) {
        this.page = page;
        //读取充值记录信息
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuffer sb = new StringBuffer();
                StringBuffer countBuffer = new StringBuffer(); //充值记录条数
                // The offset is page times LIMIT, so page 2 asks for records starting at 40.
                List<UserCoinLogModel> requestList = NetSchoolNetwork.getUserCoinLogs(FrameUtilClass.publicMemberInfo.getSchool_userinfo().getToken(),
                        TopUpRecordActivity.this.page * LIMIT, LIMIT, sb, countBuffer);
                pageCount = FrameUtilClass.parseInt(countBuffer.toString());
                if (TopUpRecordActivity.this.page == 0) {
                    TopUpRecordActivity.this.list = requestList;
                    sendMessage(102, sb);
                } else {
                    // Appending is posted to the handler so the list changes on the same thread
                    // where the adapter reads it.
                    hand.post(new Runnable() {
                        @Override
                        public void run() {
                            TopUpRecordActivity.this.list.addAll(requestList);
                            sendMessage(103, sb);
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    protected void initHandler() {
        hand = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 102: //获取数据
                        xlv_topup_record.stopRefresh();
                        // Load-more stays enabled only while the total exceeds the records covered
                        // so far. For example, with 45 records, page 1 gives 45 > 40, so it stays
                        // on; page 2 gives 45 > 60, which is false, so it turns off.
                        xlv_topup_record.setPullLoadEnable(pageCount > (page+1) * LIMIT);
                        tapter = new TopUpRecordAdapter(TopUpRecordActivity.this,list);
                        xlv_topup_record.setAdapter(tapter);
                        break;
                    case 103: //加载更多
                        xlv_topup_record.stopRefresh();
                        xlv_topup_record.setPullLoadEnable(pageCount > (page+1) * LIMIT);
                        tapter.notifyDataSetChanged();
                        break;
                }
            }
        };
    }
}
