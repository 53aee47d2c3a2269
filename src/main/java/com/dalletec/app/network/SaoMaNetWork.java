/*
 * Sends a scanned code's param to one of two endpoints and reports back through the caller's
 * StringBuffer. sendJiaMi posts it as a name/value list, while TVDengLu sends a JSON body with
 * action changeQrcodeStatus; both hand the reply to checkResult.
 */
package com.dalletec.app.network;

import com.dalletec.app.util.NetSchoolUrlmanager;
import com.dalletec.app.util.UrlManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SaoMaNetWork extends BaseNetwork {

	public static void sendJiaMi(String param, StringBuffer sb) {
		List<String[]> list = new ArrayList<String[]>();
		list.add(new String[] { "param", param });
		int returnCode = checkResult(
				myURLConnection(NetSchoolUrlmanager.saoMaDengLu, list), sb);
		// Only 404 and 500 add the prefix, which goes at index 0 ahead of whatever sb already
		// holds; other nonzero codes leave sb as it is.
		if (returnCode != 0) {
			switch (returnCode) {
			case 404:
			case 500:
				sb.insert(0, "扫码失败,");
				break;

			}
		}
	}
	
	public static void TVDengLu(String param, StringBuffer sb){
		JSONObject parJsonObject=new JSONObject();
		try {
			parJsonObject.put("action", "changeQrcodeStatus");
			parJsonObject.put("param", param);
			int returnCode = checkResult(
					myURLConnection(UrlManager.TvSaoMa, parJsonObject.toString()), sb);
			if (returnCode != 0) {
				switch (returnCode) {
				case 404:
				case 500:
					sb.insert(0, "扫码失败,");
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
