/*
 * Customizes the EaseUI one-to-one chat screen. onCreateView reads title, groupid and receiveid
 * from the arguments before the base view is built. onActivityCreated then styles the inherited
 * title bar and, when groupid qualifies, opens a profile screen from its right button. setUpView
 * installs the inner helper, which receives avatar and extend-menu callbacks; for single chats
 * registerExtendMenuItem adds voice and video call entries whose clicks reach startVoiceCall or
 * startVideoCall through that helper. Outgoing plain text gets a "weichat" JSON attribute carrying
 * the current member's names, is sent through the SDK and is also posted to the app backend on a
 * worker thread.
 */
package com.dalletec.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.dalletec.app.R;
import com.dalletec.app.activity.PersonalInfoActivity;
import com.dalletec.app.activity.PersonalInfoActivity2;
import com.dalletec.app.activity.VideoCallActivity;
import com.dalletec.app.activity.VoiceCallActivity;
import com.dalletec.app.network.AskAnswerNetwork;
import com.dalletec.app.util.FrameUtilClass;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单聊
 */
public class MyEaseChatSingleFragment extends EaseChatFragment {
    /**
     * Item ids for the two extra menu entries; onExtendMenuItemClick switches on these same values
     * to tell which call to start.
     */
    private final static int ITEM_VOICE_CALL = 13;// 音频通话
    private final static int ITEM_VIDEO_CALL = 14;// 视频通话
    private String title;
    /**
     * groupid gates both profile entry points, the title-bar button and avatar clicks, which act
     * only when it is non-null, non-empty and not "1". receiveid is the peer's id, used for
     * profiles and for the backend copy of each message.
     */
    private String groupid, receiveid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // getArguments() must be non-null here; the values are read before super.onCreateView so
        // they are ready when onActivityCreated styles the title bar.
        title = getArguments().getString("title");
        groupid = getArguments().getString("groupid");
        receiveid = getArguments().getString("receiveid");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hidden first so the profile button only appears when the groupid check below shows it
        // again.
        titleBar.setRightLayoutVisibility(View.GONE);
        titleBar.setBackgroundColor(getResources().getColor(R.color.frame_common_top_backgroundColor));
        titleBar.setLeftImageResource(R.mipmap.back);
        titleBar.setRightImageResource(R.mipmap.profile);
        titleBar.setTitle(title);
        if (groupid != null && groupid.length() > 0 && !"1".equals(groupid)) {
            titleBar.setRightLayoutVisibility(View.VISIBLE);
            titleBar.setRightLayoutClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens PersonalInfoActivity2 with the peer's id and this chat's title as
                    // nickname; the avatar path below opens PersonalInfoActivity instead.
                    Intent i = new Intent(getActivity(), PersonalInfoActivity2.class);
                    String temp = receiveid;
                    // Drops a 7-character "dalletec_" prefix, so "dalletec_123" is passed as "123";
                    // receiveid must be non-null here or startsWith throws.
                    if (receiveid.startsWith("dalletec_")) {
                        temp = receiveid.substring(7);
                    }
                    i.putExtra("userid", temp);
                    i.putExtra("nickname", title);
                    startActivity(i);
                }
            });
        }
    }


    @Override
    protected void setUpView() {

        // Set before super.setUpView() so the helper is already in place when the base setup runs
        // and starts routing callbacks.
        setChatFragmentListener(new MEaseChatFragmentHelper());
        super.setUpView();
    }

    @Override
    protected void registerExtendMenuItem() {
        // Base items are registered first; the call entries are appended after them.
        super.registerExtendMenuItem();
        if (chatType == EaseConstant.CHATTYPE_SINGLE) {// 单聊，添加语音通话和视频通话功能
            // Clicks go to the inherited extendMenuItemClickListener, which hands them to
            // MEaseChatFragmentHelper.onExtendMenuItemClick with id 13 or 14.
            inputMenu.registerExtendMenuItem(R.string.attach_voice_call, R.drawable.em_chat_voice_call_selector, ITEM_VOICE_CALL, extendMenuItemClickListener);
            inputMenu.registerExtendMenuItem(R.string.attach_video_call, R.drawable.em_chat_video_call_selector, ITEM_VIDEO_CALL, extendMenuItemClickListener);
        }
    }

    /**
     * Callback hook for the base chat fragment; most methods only log, avatar clicks open a
     * profile and the extend-menu handler starts calls.
     */
    class MEaseChatFragmentHelper implements EaseChatFragmentHelper {

        @Override
        public void onSetMessageAttributes(EMMessage message) {
            Log.i("Application", "MyEaseChatFragmentHelper.onSetMessageAttributes");
        }

        @Override
        public void onEnterToChatDetails() {
            Log.i("Application", "MyEaseChatFragmentHelper.onEnterToChatDetails");
        }

        /**
         * The clicked username is ignored: whichever avatar is tapped, the profile opened is that
         * of receiveid, and only under the same groupid check as the title-bar button.
         */
        @Override
        public void onAvatarClick(String username) {
            Log.i("Application", "MyEaseChatFragmentHelper.onAvatarClick");
            if (groupid != null && groupid.length() > 0 && !"1".equals(groupid)) {
                Intent i = new Intent(getActivity(), PersonalInfoActivity.class);
                String temp = receiveid;
                if (receiveid.startsWith("dalletec_")) {
                    temp = receiveid.substring(7);
                }
                i.putExtra("userid", temp);
                i.putExtra("nickname", title);
                startActivity(i);
            }
        }

        @Override
        public void onAvatarLongClick(String username) {
            Log.i("Application", "MyEaseChatFragmentHelper.onAvatarLongClick");
        }

        /**
         * Returning false leaves bubble-click handling to the base fragment.
         */
        @Override
        public boolean onMessageBubbleClick(EMMessage message) {
            Log.i("Application", "MyEaseChatFragmentHelper.onMessageBubbleClick");
            return false;
        }

        @Override
        public void onMessageBubbleLongClick(EMMessage message) {
            Log.i("Application", "MyEaseChatFragmentHelper.onMessageBubbleLongClick");
        }

        /**
         * Returning null supplies no custom chat-row provider.
         */
        @Override
        public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
            Log.i("Application", "MyEaseChatFragmentHelper.onSetCustomChatRowProvider");
            return null;
        }

        @Override
        public boolean onExtendMenuItemClick(int itemId, View view) {
            // Ids other than 13 and 14 fall to default and do nothing here.
            switch (itemId) {
                case ITEM_VIDEO_CALL:
                    startVideoCall();
                    break;
                case ITEM_VOICE_CALL:
                    startVoiceCall();
                    break;
                default:
                    break;
            }
            //keep exist extend menu
            return false;
        }

    }

    /**
     * 拨打语音电话
     */
    protected void startVoiceCall() {
        // Without a live server connection only a toast is shown and no call screen opens.
        if (!EMClient.getInstance().isConnected()) {
            Toast.makeText(getActivity(), R.string.not_connect_to_server, Toast.LENGTH_LONG).show();
        } else {
            // isComingCall=false marks an outgoing call to toChatUsername, the inherited id of the
            // chat peer; the extend menu is collapsed after launching.
            startActivity(new Intent(getActivity(), VoiceCallActivity.class)
                    .putExtra("username", toChatUsername)
                    .putExtra("isComingCall", false));
            inputMenu.hideExtendMenuContainer();
        }
    }

    /**
     * 拨打视频电话
     */
    protected void startVideoCall() {
        if (!EMClient.getInstance().isConnected()) {
            Toast.makeText(getActivity(), R.string.not_connect_to_server, Toast.LENGTH_LONG).show();
        } else {
            startActivity(new Intent(getActivity(), VideoCallActivity.class)
                    .putExtra("username", toChatUsername)
                    .putExtra("isComingCall", false));
            inputMenu.hideExtendMenuContainer();
        }
    }

    /**
     * Returns the message's "weichat" attribute parsed as JSON, or a new empty object when the
     * attribute is absent, so callers add keys to whatever is already there.
     */
    private JSONObject getWeichatJSONObject(EMMessage message) {
        JSONObject weichatJson = null;
        try {
            String weichatString = message.getStringAttribute("weichat", null);
            if (weichatString == null) {
                weichatJson = new JSONObject();
            } else {
                weichatJson = new JSONObject(weichatString);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return weichatJson;
    }

    /**
     * handle the click event for send text message.
     *
     * @param content message content
     */
    @Override
    protected void sendTextMessage(String content) {
        // Text containing an @-mention goes through the base send path unchanged, skipping the
        // extra attribute and the backend copy.
        if (EaseAtMessageHelper.get().containsAtUsername(content)) {
            //group chat
            super.sendTextMessage(content);
        } else {
            // The one-argument sendMessage below is the inherited SDK send; the two-argument
            // overload at the end of the class is this class's backend post.
            EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
            JSONObject weichatJson = getWeichatJSONObject(message);
            JSONObject visitorJson = new JSONObject();
            try {
                // The resulting attribute looks like
                // {"visitor":{"trueName":...,"userNickname":...}}, merged with any existing
                // weichat keys; both names come from FrameUtilClass.publicMemberInfo, which must
                // be set.
                visitorJson.put("trueName", FrameUtilClass.publicMemberInfo.getRealname());
                visitorJson.put("userNickname", FrameUtilClass.publicMemberInfo.getNickname());
                weichatJson.put("visitor", visitorJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i("Application", "weichatJson: " + weichatJson);
            // Set before sending so the attribute travels with the message.
            message.setAttribute("weichat", weichatJson);
            sendMessage(message);

            // Posts the same text to the backend with the message's sender id, after the SDK send
            // has been issued.
            sendMessage(content, message.getFrom());
        }
    }

    //传送普通消息到后台接口
    private void sendMessage(final String content, final String sendId) {
        // The network call runs on a new thread; its result is not read, and "0" is always passed
        // as the last argument.
        new Thread(new Runnable() {

            @Override
            public void run() {
                AskAnswerNetwork.sendMessage(sendId, receiveid, content, "0");

            }
        }).start();
    }
}
