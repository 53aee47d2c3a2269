/*
 * Shows the EaseUI conversation list without its title bar and opens a chat when a row is tapped.
 * Display data for each peer comes from a local UserInfoDBHelper cache. initLocalData collects
 * peers that are missing or whose cached date is more than two days old, fetches them in one
 * request on a worker thread, and the handler writes the results back on the main thread. Tapping
 * a row reads that same cache, so a peer with no cached record opens nothing.
 */
package com.dalletec.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.dalletec.app.R;
import com.dalletec.app.activity.EaseChatActivity;
import com.dalletec.app.dbhelper.UserInfoDBHelper;
import com.dalletec.app.model.ChatHelpModel;
import com.dalletec.app.network.AskAnswerNetwork;
import com.dalletec.app.util.FrameUtilClass;

import java.util.HashMap;

public class MyEaseConversationListFragment extends EaseConversationListFragment {
    /**
     * 2 × 24 × 3600 × 1000 = 172800000 ms; cached records older than this are fetched again.
     */
    private final long TIMELENGH = 172800000;// 2天的毫秒数
    /**
     * Written by the worker thread and read in the handler only after the 102 message is posted.
     */
    private HashMap<String, ChatHelpModel> chmHmap = null;
    private UserInfoDBHelper uidb = null;
    /**
     * Created at field init, so it is bound to the looper of the thread building the fragment and
     * handleMessage runs there.
     */
    private Handler hand = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 102:
                    if (chmHmap != null && chmHmap.values().size() > 0) {
                        ChatHelpModel[] chmArr = chmHmap.values().toArray(new ChatHelpModel[0]);
                        for (ChatHelpModel chatHelpModel : chmArr) {
                            // Records with a blank nickname are not stored, so those peers stay
                            // uncached and are fetched again on the next visit.
                            if (chatHelpModel.getNickname().trim().length() > 0) {
                                uidb.insert(chatHelpModel);
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
        }

    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hideTitleBar();
        conversationListView.setDivider(ContextCompat.getDrawable(getActivity(), R.color.xlistview_divider_color));
        conversationListView.setFooterDividersEnabled(false);
        conversationListView.setOnItemClickListener(new MOnItemClickListener());
        conversationListView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        // Runs after the base setup so the inherited conversationList is already filled.
        initLocalData();
    }

    //初始化本地相关数据
    private void initLocalData() {
        uidb = new UserInfoDBHelper(getActivity());
        StringBuffer sb = new StringBuffer();
        for (EMConversation emConversation : conversationList) {

            ChatHelpModel chm = uidb.findById(emConversation.getUserName());
            if (chm == null) { // 本地没有数据
                sb.append(emConversation.getUserName()).append(",");
            } else {
                long cdate = FrameUtilClass.parseLong(chm.getDate());

                // A record dated three days ago gives a difference of 259200000 ms, above the
                // limit, so that user is queued for refresh.
                if (System.currentTimeMillis() - cdate > TIMELENGH) { // 是否过期
                    sb.append(emConversation.getUserName()).append(",");
                }
            }
        }
        // With users a and b queued the buffer is "a,b,", trimmed to "a,b"; with nothing queued it
        // is empty and no request is made.
        if (sb.length() > 1) {
            sb.deleteCharAt(sb.length() - 1);
            final String uuid = sb.toString();
            new Thread(new Runnable() {

                @Override
                public void run() {
                    chmHmap = AskAnswerNetwork.getalluserinfoHmap(uuid);
                    hand.sendEmptyMessage(102);

                }
            }).start();
        }
    }

    class MOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            EMConversation e = (EMConversation) parent.getItemAtPosition(position);

            Intent i = new Intent(getActivity(), EaseChatActivity.class);

            // Only a cached record starts the chat; it supplies title, receiveid and groupid, and
            // chatType 2 is added for group conversations.
            ChatHelpModel chm = uidb.findById(e.getUserName());
            if (chm != null) {
                Log.i("chm", chm.getNickname());
                i.putExtra("title", chm.getNickname());
                i.putExtra("receiveid", chm.getId());
                i.putExtra("groupid", chm.getGroupid());
                if (e.isGroup()) {
                    i.putExtra("chatType", 2);
                }
                getActivity().startActivity(i);
            }
        }

    }
}
