/*
 * Behaves exactly as XListView, adding only its own type and a listener interface with no extra
 * methods.
 */
package com.dalletec.app.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 聊天记录列表：下拉加载更早的消息（onRefresh）
 */
public class XListViewForChat extends XListView {

	public XListViewForChat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface XListViewListener extends XListView.XListViewListener {
	}
}
