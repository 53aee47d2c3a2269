// Stand-in for the Hyphenate chat SDK's EMChatRoom: a joined chat room.
package com.hyphenate.chat;

public class EMChatRoom {
}
