/*
 * Shows a group chat on top of EaseChatFragment, with a styled title bar whose right button opens
 * the circle's detail screen. The title is read from the arguments in onCreateView and applied in
 * onActivityCreated, after the base class has set up the title bar. setUpView installs a helper
 * before the base setup runs. The helper handles only the detail button, passing the group's chat
 * id and title; its other callbacks do nothing.
 */
package com.dalletec.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.dalletec.app.R;
import com.dalletec.app.activity.AskAnswerGroupDetailActivity;

/**
 * 群聊：标题栏右侧按钮打开圈子简介
 */
public class MyEaseChatGroupFragment extends EaseChatFragment {
    private String title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Read before the base view is built so that title is ready when onActivityCreated
        // configures the title bar; the arguments bundle must be present.
        title = getArguments().getString("title");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Styling comes after the base call, which runs first, so these colours, icons and the
        // title take effect.
        super.onActivityCreated(savedInstanceState);
        titleBar.setBackgroundColor(getResources().getColor(R.color.frame_common_top_backgroundColor));
        titleBar.setLeftImageResource(R.mipmap.back);
        titleBar.setRightImageResource(R.mipmap.profile);
        titleBar.setTitle(title);
    }

    @Override
    protected void setUpView() {
        // Registering the helper before calling super means any use of it inside the base setup
        // sees this helper instead of none.
        setChatFragmentListener(new MEaseChatFragmentHelper());
        super.setUpView();
    }

    class MEaseChatFragmentHelper implements EaseChatFragmentHelper {

        @Override
        public void onSetMessageAttributes(EMMessage message) {
        }

        /**
         * 圈子简介
         */
        @Override
        public void onEnterToChatDetails() {
            Intent i = new Intent(getActivity(), AskAnswerGroupDetailActivity.class);
            // toChatUsername is the chat id of the group from the base fragment, passed so the
            // detail screen can identify the circle.
            i.putExtra("groupHxid", toChatUsername);
            i.putExtra("title", title);
            startActivity(i);
        }

        @Override
        public void onAvatarClick(String username) {
        }

        @Override
        public void onAvatarLongClick(String username) {
        }

        @Override
        public boolean onMessageBubbleClick(EMMessage message) {
            // Returning false means this helper does not claim bubble clicks.
            return false;
        }

        @Override
        public void onMessageBubbleLongClick(EMMessage message) {
        }

        @Override
        public boolean onExtendMenuItemClick(int itemId, View view) {
            return false;
        }

        @Override
        public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
            // Returning null supplies no custom chat row types.
            return null;
        }
    }
}
