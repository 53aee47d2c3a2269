/*
 * Lets the user pick a live image template from a list loaded from the server and returns the
 * choice to the caller. onCreate reads the preselected index imgPosition (default 0). A worker
 * thread then fetches the list through DirectSeedingNetwork and sends message 102 carrying the
 * error buffer. The handler builds the adapter and marks the preselected row with staute 1, and
 * tapping a row makes it the only row marked. The "保存" right button sends back templateId, image
 * and imgPosition with RESULT_OK.
 */
package com.dalletec.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.adapter.TemplatesSelectAdapter;
import com.dalletec.app.model.MyLiveImgModel;
import com.dalletec.app.network.DirectSeedingNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.loadingActivity;

import java.util.List;

/**
 * 模板选择
 */
public class TemplatesSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private int imgPosition;
    private ListView lv_templates_list;
    private TemplatesSelectAdapter adapter;
    private List<MyLiveImgModel.DataBean> list;

    @Override
    public void rightButton_click(View v) {
        // Saving is ignored until the list is loaded and imgPosition is in range.
        if (list == null || imgPosition < 0 || imgPosition >= list.size()) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("templateId", list.get(imgPosition).getId());
        intent.putExtra("image", list.get(imgPosition).getImage());
        intent.putExtra("imgPosition", imgPosition);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void initHandler() {
        // Messages are handled on the thread that creates this Handler, so adapter and view
        // updates happen there rather than on the fetch thread.
        hand = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 102:
                        loadingActivity.cancelDialog();
                        // When FrameUtilClass.isEmptySb reports the buffer empty, the fetched list
                        // is shown. Otherwise the buffer's text is shown as a toast and no adapter
                        // is set.
                        if (FrameUtilClass.isEmptySb(msg.obj)) {
                            adapter = new TemplatesSelectAdapter(TemplatesSelectActivity.this, list);
                            lv_templates_list.setAdapter(adapter);

                            // Marking is skipped when the server returned no templates, so an
                            // empty list shows nothing selected.
                            if (list.size() != 0) {
                                list.get(imgPosition).setStaute(1);
                                adapter.notifyDataSetChanged();
                            }

                        } else {
                            showToast(msg.obj.toString());
                        }
                        break;

                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_templates_select);
        setActivityTitle("模板选择");
        setRightButtonText("保存");
        imgPosition =  getIntent().getIntExtra("imgPosition",0);

        initView();
        initOnClickListener();
        getLiveImgList();
    }

    private void initOnClickListener() {
        lv_templates_list.setOnItemClickListener(this);
    }

    private void initView() {
        // The left top button is hidden, which leaves the save button or the system back key as
        // the ways out of this screen.
        lv_templates_list = findViewById(R.id.lv_templates_list);
        ((ImageView) findViewById(R.id.ib_frame_common_top_leftButton)).setVisibility(View.INVISIBLE);
    }

    private void getLiveImgList() {
        loadingActivity.showDialog(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuffer sb = new StringBuffer();
                // The list field is assigned on this worker thread, and the handler reads it only
                // after message 102 arrives.
                list = DirectSeedingNetwork.getLiveImg(getSchoolToken(), sb);
                sendMessage(102, sb);
            }
        }).start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        imgPosition = position;
        // Marks every row, so exactly one is selected afterwards. For example, with three rows and
        // a tap on position 1, staute becomes 0, 1, 0.
        for (int i = 0; i < list.size(); i++) {
            if (i == position) {
                list.get(i).setStaute(1);
            } else {
                list.get(i).setStaute(0);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
