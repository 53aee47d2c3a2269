/*
 * Sends teleconference requests to NetSchoolUrlmanager.teleConference as action, userid and sign
 * pairs. getUseSip and getList build identical requests, so only the action argument decides what
 * is asked. The return code from checkResult is discarded, which leaves sb, passed to checkResult,
 * as the caller's only view of the outcome.
 */
package com.dalletec.app.network;

import com.dalletec.app.util.NetSchoolUrlmanager;

import java.util.ArrayList;
import java.util.List;

public class TeleConferenceNetWork extends BaseNetwork {

	public static void getUseSip(String action, String userid, String sign,
			StringBuffer sb) {
		List<String[]> list = new ArrayList<String[]>();
		list.add(new String[] { "action", action });
		list.add(new String[] { "userid", userid });
		list.add(new String[] { "sign", sign });
		checkResult(myURLConnection(
				NetSchoolUrlmanager.teleConference, list), sb);
	}

	public static void getList(String action, String userid, String sign,
			StringBuffer sb) {
		List<String[]> list = new ArrayList<String[]>();
		list.add(new String[] { "action", action });
		list.add(new String[] { "userid", userid });
		list.add(new String[] { "sign", sign });
		checkResult(myURLConnection(
				NetSchoolUrlmanager.teleConference, list), sb);
	}
}
