// Stand-in for the Hyphenate chat SDK's EMGroup: the group's member list.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {
	final List<String> members = new ArrayList<>();

	public List<String> getMembers() {
		return new ArrayList<>(members);
	}
}
