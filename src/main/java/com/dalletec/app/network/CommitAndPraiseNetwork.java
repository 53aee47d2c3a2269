/*
 * Wraps the comment and like ("praise") requests of the server API. Each method builds a JSON
 * request with an "action" key and posts it through the inherited myURLConnection helper. List
 * calls expect a reply whose "action" object has result "ok" and whose "dataset" array holds one
 * row per item. Lists are always returned, never null: empty when the reply is null or not ok, and
 * holding only the rows parsed so far when a JSONException stops the loop.
 */
package com.dalletec.app.network;

import android.util.Log;

import com.dalletec.app.model.CommitListModel;
import com.dalletec.app.model.PraiseModel;
import com.dalletec.app.util.UrlManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommitAndPraiseNetwork extends BaseNetwork {
	/**
	 * Sends the same request as the overload that takes pageCount, but ignores the page count in
	 * the reply.
	 */
	public static List<CommitListModel> getCommitList(String commentid,
			String type, int pageSize, int page) {
		List<CommitListModel> list = new ArrayList<CommitListModel>();
		try {
			JSONObject jObject = new JSONObject();
			jObject.put("action", "getcommit");
			jObject.put("commentid", commentid);
			jObject.put("type", type);
			jObject.put("pagesize", pageSize);
			jObject.put("absolutepage", page);

			String result = myURLConnection(UrlManager.COMMON,
					jObject.toString());
			// A null reply from the helper yields an empty list rather than null.
			if(result == null){
				return list;
			}

			JSONObject resObject = new JSONObject(result);
			JSONObject actionObject = resObject.getJSONObject("action");
			if ("ok".equals(actionObject.optString("result"))) {
				JSONArray dataArray = resObject.getJSONArray("dataset");
				for (int i = 0; i < dataArray.length(); i++) {
					CommitListModel model = new CommitListModel();
					JSONObject jo = dataArray.getJSONObject(i);
					// getString throws when a key is missing, which ends the loop; rows already
					// added stay in the returned list.
					model.setContent(jo.getString("content"));
					model.setCreat_at(jo.getString("creat_at"));
					model.setId(jo.getString("id"));
					model.setNickname(jo.getString("nickname"));
					model.setPortrait(jo.getString("portrait"));
					list.add(model);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}
	
	/***
	 * 获取评论
	 * 
	 * @param commentid
	 * @param type
	 * @param pageSize
	 * @param page
	 * @param pageCount
	 * @return List<CommitListModel>
	 * */
	public static List<CommitListModel> getCommitList(String commentid,
			String type, int pageSize, int page, StringBuffer pageCount) {
		List<CommitListModel> list = new ArrayList<CommitListModel>();
		try {
			JSONObject jObject = new JSONObject();
			jObject.put("action", "getcommit");
			jObject.put("commentid", commentid);
			jObject.put("type", type);
			jObject.put("pagesize", pageSize);
			jObject.put("absolutepage", page);

			String result = myURLConnection(UrlManager.COMMON,
					jObject.toString());
			
			if(result == null){
				return list;
			}

			JSONObject resObject = new JSONObject(result);
			JSONObject actionObject = resObject.getJSONObject("action");
			if ("ok".equals(actionObject.optString("result"))) {
				// The "pagecount" value is appended only when the reply is ok and a buffer was
				// passed; a buffer that already holds text keeps it, so both end up together.
				if(pageCount != null){
					pageCount.append(actionObject.getString("pagecount"));
				}
				
				JSONArray dataArray = resObject.getJSONArray("dataset");
				for (int i = 0; i < dataArray.length(); i++) {
					CommitListModel model = new CommitListModel();
					JSONObject jo = dataArray.getJSONObject(i);
					model.setContent(jo.getString("content"));
					model.setCreat_at(jo.getString("creat_at"));
					model.setId(jo.getString("id"));
					model.setNickname(jo.getString("nickname"));
					model.setPortrait(jo.getString("portrait"));
					list.add(model);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}
	
	/***
	 * 获取赞
	 * 
	 * @param commentid
	 * @param type
	 * @param pageSize
	 * @param page
	 * @return List<PraiseModel>
	 * */
	public static List<PraiseModel> getPrasieList(String commentid, String type,
				int pageSize, int page) {
		List<PraiseModel> list = new ArrayList<PraiseModel>();

		try {
			JSONObject jObject = new JSONObject();
			jObject.put("action", "diarypraise");
			jObject.put("commentid", commentid);
			jObject.put("type", type);
			jObject.put("pagesize", pageSize);
			jObject.put("absolutepage", page);
			
			// Likes are fetched with the "diarypraise" action from the EXPERT_INFO address, not
			// the COMMON one used by the comment calls.
			String result = myURLConnection(UrlManager.EXPERT_INFO,
					jObject.toString());
			if(result == null){
				return list;
			}
			JSONObject resObject = new JSONObject(result);
			JSONObject actionObject = resObject.getJSONObject("action");
			if ("ok".equals(actionObject.optString("result"))) {
				JSONArray dataArray = resObject.getJSONArray("dataset");
				for (int i = 0; i < dataArray.length(); i++) {
					PraiseModel model = new PraiseModel();
					JSONObject jo = dataArray.getJSONObject(i);
					model.setGroupid(jo.getString("groupid"));
					model.setId(jo.getString("id"));
					model.setInputtime(jo.getString("inputtime"));
					model.setNickname(jo.getString("nickname"));
					model.setPid(jo.getString("pid"));
					model.setPortrait(jo.getString("portrait"));
					model.setType(jo.getString("type"));
					model.setUserid(jo.getString("userid"));
					list.add(model);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}
	
	/***
	 * 提交评论
	 * 
	 * @param tokenid
	 * @param commentid
	 * @param title
	 * @param type
	 * @param content
	 * @return String
	 * */
	public static String addComment(String tokenid, String commentid,
			String title, String type, String content) {
		// Returns the helper's reply text without parsing it, or null if building the request
		// throws a JSONException.
		String result = null;
		try {
			JSONObject jObject = new JSONObject();
			jObject.put("action", "addcomment");
			jObject.put("tokenid", tokenid);
			jObject.put("commentid", commentid);
			jObject.put("title", title);
			jObject.put("type", type);
			jObject.put("content", content);

			Log.i("Application", "addComment：" + commentid);
			
			result = myURLConnection(UrlManager.COMMON,
					jObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}
	
	/***
	 * 点赞
	 * 
	 * @param tokenid
	 * @param type
	 * @param pid
	 * @param msg
	 * @return boolean
	 * */
	public static boolean addPraise(String tokenid, String type, String pid,
			StringBuffer msg) {

		JSONObject jObject = new JSONObject();
		try {

			jObject.put("action", "addpraise");
			jObject.put("tokenid", tokenid);
			jObject.put("type", type);
			jObject.put("pid", pid);
			String result = myURLConnection(UrlManager.COMMON,
					jObject.toString());
			// False comes back for a null reply, a reply that is not ok, or a parse error; only
			// the not-ok case writes to msg, so msg must be non-null there.
			if(result == null){
				return false;
			}
			JSONObject jsonObject = new JSONObject(result);
			JSONObject action = jsonObject.getJSONObject("action");

			// opt returns the raw value, and "ok".equals matches only when that value is the
			// string ok.
			if ("ok".equals(action.opt("result"))) {
				return true;
			} else {
				msg.append(action.getString("message"));
				return false;
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}

		return false;
	}
}
