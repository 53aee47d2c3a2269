// Stand-in for the Hyphenate chat SDK's EMGroup: the group's member list, empty since no one logs in to join.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {
	public List<String> getMembers() {
		return new ArrayList<>();
	}
}
