// Stand-in for EaseUI 3.x's EaseChatInputMenu: a text box with a send button, and a "+" button that shows
// the extend menu of registered items.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text box, a "+" button and a send button, with no voice-recording or emoji input, unlike
 * EaseUI's EaseChatInputMenu.
 */
public class EaseChatInputMenu extends LinearLayout {
	public interface EaseChatExtendMenuItemClickListener {
		void onClick(int itemId, View view);
	}

	public interface ChatInputMenuListener {
		void onSendMessage(String content);
	}

	private final LinearLayout extendMenuContainer;
	private ChatInputMenuListener listener;

	public EaseChatInputMenu(Context context) {
		super(context);
		setOrientation(VERTICAL);
		LinearLayout primaryMenu = new LinearLayout(context);
		EditText editText = new EditText(context);
		Button moreButton = new Button(context);
		moreButton.setText("+");
		Button sendButton = new Button(context);
		sendButton.setText("发送");
		primaryMenu.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		primaryMenu.addView(moreButton);
		primaryMenu.addView(sendButton);
		extendMenuContainer = new LinearLayout(context);
		extendMenuContainer.setVisibility(GONE);
		addView(primaryMenu);
		addView(extendMenuContainer);
		moreButton.setOnClickListener(v -> extendMenuContainer.setVisibility(
				extendMenuContainer.getVisibility() == VISIBLE ? GONE : VISIBLE));
		sendButton.setOnClickListener(v -> {
			String content = editText.getText().toString();
			if (content.length() > 0) {
				editText.setText("");
				listener.onSendMessage(content);
			}
		});
	}

	public void setChatInputMenuListener(ChatInputMenuListener listener) {
		this.listener = listener;
	}

	public void registerExtendMenuItem(int nameRes, int drawableRes, int itemId,
			EaseChatExtendMenuItemClickListener listener) {
		TextView item = new TextView(getContext());
		item.setText(nameRes);
		item.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
		item.setOnClickListener(v -> listener.onClick(itemId, v));
		extendMenuContainer.addView(item);
	}

	public void hideExtendMenuContainer() {
		extendMenuContainer.setVisibility(GONE);
	}
}
