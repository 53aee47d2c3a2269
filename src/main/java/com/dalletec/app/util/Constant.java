/*
 * Adds string keys for special list items, message attributes, broadcast actions and account
 * states to the constants inherited from EaseConstant, so callers can reach both sets through this
 * one class.
 */
package com.dalletec.app.util;

import com.hyphenate.easeui.EaseConstant;

/**
 * Constant定义各个常量
 * 
 */
public class Constant extends EaseConstant {
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	public static final String GROUP_USERNAME = "item_groups";
	public static final String CHAT_ROOM = "item_chatroom";
	public static final String CHAT_ROBOT = "item_robots";
	public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
	public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
	public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";
	public static final String ACCOUNT_REMOVED = "account_removed";
	public static final String ACCOUNT_CONFLICT = "conflict";
}
