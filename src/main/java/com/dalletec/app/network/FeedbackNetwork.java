/*
 * Sends user feedback as a JSON request body to the dynamic endpoint and reports success as a
 * boolean, keeping the server's failure message in the static strErr.
 */
package com.dalletec.app.network;

import android.util.Log;

import com.dalletec.app.util.UrlManager;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackNetwork extends BaseNetwork {
	/**
	 * Static and shared by all callers. It starts as a generic message and is overwritten only
	 * when the server answers "fail", so after that it holds the last server message.
	 */
	public static String strErr = "信息获取失败";
	public static final String FAIL = "fail";
	/**
	 * Returns false when there is no response, when the reply cannot be parsed, or when
	 * action.result is "fail". Any other result string counts as success.
	 */
	public static boolean addFeedBack(String tokenId, String contact,
			String content) throws UnsupportedEncodingException {
		try {
			JSONObject requestJsonObject = new JSONObject();
			requestJsonObject.put("action", "feedback");
			requestJsonObject.put("tokenid", tokenId);
			requestJsonObject.put("contact", contact);
			requestJsonObject.put("content", content);
			String result = myURLConnection(UrlManager.dynamic,
					requestJsonObject.toString());
			Log.i("Quill", "url:" + UrlManager.dynamic + "json:" + result);
			if (result == null) {
				return false;
			}
			// A non-JSON response throws JSONException here and returns false, leaving
			// strErr unchanged.
			JSONObject resultObject = new JSONObject(result);
			// The reply must contain an "action" object with a "result" string; if either is
			// missing, getString or getJSONObject throws and the method returns false.
			JSONObject actionResult = resultObject.getJSONObject("action");
			String resultStr = actionResult.getString("result");
			// The comparison is exact and case-sensitive, so "FAIL" or "failed" would count as
			// success.
			if (FAIL.equals(resultStr)) {
				strErr = actionResult.getString("message");
				return false;
			}
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}

}
