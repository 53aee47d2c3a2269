/*
 * Shows the user's classes. On creation it shows a loading dialog and fetches the list on a
 * background thread using the school token. It stores the data in classList and reports the error
 * buffer with code 102. The handler installed by initHandler closes the dialog and binds a
 * ClassListAdapter when the buffer is empty, or shows a toast otherwise. Tapping a row opens
 * ClassCourseActivity with that row's id as "classRoomId".
 */
package com.dalletec.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.adapter.ClassListAdapter;
import com.dalletec.app.model.MyClassListModel;
import com.dalletec.app.network.NetSchoolNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.loadingActivity;

import java.util.List;

public class MyClassActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    private ListView lv_class_list;
    private ClassListAdapter adapter;
    private List<MyClassListModel.DataBean> classList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_class);
        setActivityTitle("我的班级");

        initView();
        //获取班级列表
        getClassList();
    }

    /**
     * 初始化
     */
    private void initView() {

        lv_class_list = (ListView) findViewById(R.id.lv_class_list);
        lv_class_list.setOnItemClickListener(this);
    }

    /**
     * 获取班级列表
     */
    private void getClassList() {
        loadingActivity.showDialog(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuffer out = new StringBuffer();
                MyClassListModel model = NetSchoolNetwork.getClasslist(getSchoolToken() , out);
                // Written on the worker thread and read on the UI thread only after message 102 is
                // handled, so the adapter sees the finished list.
                classList = model.getData();
                sendMessage(102 , out);
            }
        }).start();
    }

    /**
     * Overrides the base hook by assigning the inherited hand field; the 102 code sent by
     * getClassList is handled here.
     */
    @SuppressLint("HandlerLeak")
    @Override
    protected void initHandler() {
        hand = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what==102){
                    loadingActivity.cancelDialog();
                    // An empty error buffer means the fetch succeeded. Otherwise its text is
                    // shown, and the list keeps any previous adapter.
                    if(FrameUtilClass.isEmpty(msg.obj)){
                        adapter = new ClassListAdapter(MyClassActivity.this , classList);
                        lv_class_list.setAdapter(adapter);
                    }else{
                        showToast(msg.obj.toString());
                    }
                }
            }
        };
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast depends on ClassListAdapter returning DataBean items from getItemAtPosition.
        MyClassListModel.DataBean bean  = (MyClassListModel.DataBean) parent.getItemAtPosition(position);
        String classRoomId = bean.getId();
        startActivity(new Intent(MyClassActivity.this , ClassCourseActivity.class)
                .putExtra("classRoomId" , classRoomId));
    }

    @Override
    public void rightButton_click(View v) {

    }
}
