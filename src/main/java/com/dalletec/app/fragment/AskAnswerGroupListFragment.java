/*
 * Lists chat groups fetched on a worker thread and binds them on the main thread when message 102
 * arrives. It reuses its rootView when the view is re-created, so the fetch runs once. Tapping a
 * group sends a logged-out user to LoginActivity. Otherwise the tap saves the group as a local
 * chat contact, joins the group through the Hyphenate EMClient on a separate thread and opens
 * EaseChatActivity for it.
 */
package com.dalletec.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.dalletec.app.BaseFragment;
import com.dalletec.app.R;
import com.dalletec.app.activity.EaseChatActivity;
import com.dalletec.app.activity.LoginActivity;
import com.dalletec.app.adapter.AskAnswerGroupListAdapter;
import com.dalletec.app.dbhelper.UserInfoDBHelper;
import com.dalletec.app.model.ChatHelpModel;
import com.dalletec.app.model.GroupListModel;
import com.dalletec.app.network.AskAnswerNetwork;
import com.dalletec.app.util.FrameUtilClass;

import java.util.List;

public class AskAnswerGroupListFragment extends BaseFragment {

    private ListView lv_askanswer_grouplist;
    private List<GroupListModel> list;
    private AskAnswerGroupListAdapter agapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // isRefresh is true only when the view is built here, and that is what lets
        // onActivityCreated call loadData.
        if (rootView == null) {
            isRefresh = true;
            rootView = inflater.inflate(R.layout.fragment_askanswer_grouplist,
                    container, false);
            initHandler();
            findViewId();
            registerListener();
        } else {
            isRefresh = false;
        }
        // The kept rootView may still sit in a previous container; it must be removed there before
        // the framework adds it again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void findViewId() {
        lv_askanswer_grouplist = (ListView) rootView
                .findViewById(R.id.lv_askanswer_grouplist);
    }

    private void registerListener() {
        lv_askanswer_grouplist.setOnItemClickListener(new AOnItemClickListener());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isRefresh) {
            loadData();
        }
    }

    private void loadData() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                StringBuffer sb = new StringBuffer();
                // list is written on the worker thread and read on the main thread by the handler
                // and by item clicks.
                list = AskAnswerNetwork.getGroupListModel("1", sb);
                sendMessage(102, sb);
            }
        }).start();
    }

    @Override
    protected void initHandler() {
        hand = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 102:
                        // Each 102 message builds a fresh adapter over the current list.
                        agapter = new AskAnswerGroupListAdapter(getActivity(), list);
                        lv_askanswer_grouplist.setAdapter(agapter);
                        break;
                }
            }
        };
    }

    class AOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            if (FrameUtilClass.publicMemberInfo == null) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
                return;
            } else {
                // position indexes list directly, so clicks assume the adapter shows list in the
                // same order.
                final GroupListModel glm = list.get(position);
                ChatHelpModel chm = new ChatHelpModel();
                // The group's Hxid serves three purposes: it is the contact id stored locally, the
                // group to join and the receiveid passed to the chat screen.
                chm.setId(glm.getHxid());
                chm.setNickname(glm.getName());
                chm.setPortrait(glm.getPic());
                chm.setGroupid("");

                UserInfoDBHelper udh = new UserInfoDBHelper(getActivity());
                udh.insert(chm);

                final String gid = glm.getHxid();
                // joinGroup blocks and may throw HyphenateException, so it runs on its own thread
                // and a failure is only printed; the chat screen below starts without waiting for
                // the join to finish.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            EMClient.getInstance().groupManager().joinGroup(gid);// 需异步处理
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

                Intent i = new Intent(getActivity(), EaseChatActivity.class);
                i.putExtra("title", glm.getName());
                i.putExtra("receiveid", glm.getHxid());
                i.putExtra("chatType", 2);
                getActivity().startActivity(i);
            }
        }
    }
}
