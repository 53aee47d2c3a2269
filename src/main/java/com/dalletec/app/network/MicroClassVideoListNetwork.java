/*
 * Static request helpers for the video API, built on `BaseNetwork.myURLConnection`. Each one posts
 * a JSON object whose `action` names the operation, then reads the reply's `action` object for its
 * result. Most helpers also read a `dataset` array of items. A null reply or malformed JSON never
 * throws to the caller: list methods return what they had parsed so far, which is often empty, and
 * the other methods return their defaults.
 */
package com.dalletec.app.network;

import com.dalletec.app.activity.MicroClassVideoListActivity;
import com.dalletec.app.model.MicroClassVideoListModel;
import com.dalletec.app.model.MicroClassVideoRecommendListModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 视频列表网络处理类 */
public class MicroClassVideoListNetwork extends BaseNetwork {

	/**
	 * Reports the page count by writing the static `MicroClassVideoListActivity.pageCount` as an
	 * int, so callers from that screen need no extra argument.
	 */
	public static List<MicroClassVideoListModel> getList(String id, int pagesize, int absolutepage) {// 获取视频列表
		List<MicroClassVideoListModel> list = new ArrayList<MicroClassVideoListModel>();
		try {
			JSONObject params = new JSONObject();
			params.put("action", "getvideo");
			params.put("id", id);
			params.put("pagesize", pagesize);
			params.put("absolutepage", absolutepage);
			String result = myURLConnection("http://app.courses.example/api.php?op=video",
					params.toString());
			if (result != null) {
				JSONObject rjob = new JSONObject(result);
				JSONObject action = rjob.getJSONObject("action");
				if ("ok".equals(action.opt("result"))) {
					MicroClassVideoListActivity.pageCount = action
							.getInt("pagecount");
					JSONArray joa = rjob.getJSONArray("dataset");
					// Every item field uses `getString`, so one missing key throws and ends the
					// loop. The items parsed before it are still returned.
					for (int i = 0; i < joa.length(); i++) {
						JSONObject djob = joa.getJSONObject(i);
						MicroClassVideoListModel m = new MicroClassVideoListModel();
						m.setDuration(djob.getString("duration"));
						m.setHigh_url(djob.getString("high_url"));
						m.setId(djob.getString("id"));
						m.setLow_url(djob.getString("low_url"));
						m.setSection(djob.getString("section"));
						m.setStandard_url(djob.getString("standard_url"));
						m.setThumb(djob.getString("thumb"));
						m.setTitle(djob.getString("title"));
						list.add(m);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Same request as the three-argument version, but the page count is appended as raw text to
	 * the caller's buffer. The caller should pass an empty buffer, since the text is appended to
	 * any existing content.
	 */
	public static List<MicroClassVideoListModel> getList(String id,
			int pagesize, int absolutepage, StringBuffer pageCount) {// 获取视频列表
		List<MicroClassVideoListModel> list = new ArrayList<MicroClassVideoListModel>();
		try {
			JSONObject params = new JSONObject();
			params.put("action", "getvideo");
			params.put("id", id);
			params.put("pagesize", pagesize);
			params.put("absolutepage", absolutepage);
			String result = myURLConnection("http://app.courses.example/api.php?op=video",
					params.toString());
			if (result != null) {
				JSONObject rjob = new JSONObject(result);
				JSONObject action = rjob.getJSONObject("action");
				if ("ok".equals(action.opt("result"))) {
					pageCount.append(action.getString("pagecount"));
					JSONArray joa = rjob.getJSONArray("dataset");
					for (int i = 0; i < joa.length(); i++) {
						JSONObject djob = joa.getJSONObject(i);
						MicroClassVideoListModel m = new MicroClassVideoListModel();
						m.setDuration(djob.getString("duration"));
						m.setHigh_url(djob.getString("high_url"));
						m.setId(djob.getString("id"));
						m.setLow_url(djob.getString("low_url"));
						m.setSection(djob.getString("section"));
						m.setStandard_url(djob.getString("standard_url"));
						m.setThumb(djob.getString("thumb"));
						m.setTitle(djob.getString("title"));
						list.add(m);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Returns the `pid` only when the result is "ok"; in every other case it returns null.
	 */
	public static String getPid(String tokenid, String id) {// 播放传入加密
		String pid = null;
		try {
			JSONObject params = new JSONObject();
			params.put("action", "dopid_encode");
			params.put("tokenid", tokenid);
			params.put("id", id);
			String result = myURLConnection("http://app.courses.example/api.php?op=video",
					params.toString());
			if (result != null) {
				JSONObject rjob = new JSONObject(result)
						.getJSONObject("action");
				if ("ok".equals(rjob.opt("result"))) {
					pid = rjob.getString("pid");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pid;
	}

	/**
	 * Returns true only when `isfavorite` equals "1". A missing key, a null reply or bad JSON all
	 * fall back to "0" and give false, and the `result` value is not checked.
	 */
	public static boolean getcourseinfo(String tokenid, String id) {
		String isfavorite = "0";
		JSONObject params = new JSONObject();
		try {
			params.put("action", "getcourseinfo");
			params.put("tokenid", tokenid);
			params.put("id", id);
			String result = myURLConnection("http://app.courses.example/api.php?op=video",
					params.toString());
			if (result != null) {
				JSONObject rjob = new JSONObject(result)
						.getJSONObject("action");
				isfavorite = rjob.optString("isfavorite", "0");//根据情况判断是否收藏
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ("1".equals(isfavorite)) ? true : false;
	}

	/**
	 * On success it fills the list from `dataset`. On any other result it appends the server's
	 * `message` to `sb` when `sb` is not null, and returns the empty list. It reports no page
	 * count.
	 */
	public static List<MicroClassVideoRecommendListModel> getRecommentList(
			int pagesize, int absolutepage, StringBuffer sb) {// 获取推荐视频列表
		List<MicroClassVideoRecommendListModel> list = new ArrayList<MicroClassVideoRecommendListModel>();
		try {
			JSONObject params = new JSONObject();
			params.put("action", "getvideos");
			params.put("pagesize", pagesize);
			params.put("absolutepage", absolutepage);
			String result = myURLConnection("http://app.courses.example/api.php?op=video",
					params.toString());
			if (result != null) {
				JSONObject rjob = new JSONObject(result);
				JSONObject action = rjob.getJSONObject("action");
				if ("ok".equals(action.opt("result"))) {
					JSONArray joa = rjob.getJSONArray("dataset");
					for (int i = 0; i < joa.length(); i++) {
						JSONObject djob = joa.getJSONObject(i);
						MicroClassVideoRecommendListModel m = new MicroClassVideoRecommendListModel();
						m.setId(djob.getString("id"));
						m.setTitle(djob.getString("title"));
						m.setRecommendimg(djob.getString("recommendimg"));
						m.setCategoryid(djob.getString("categoryid"));
						m.setCourseid(djob.getString("courseid"));
						m.setCourseimg(djob.getString("courseimg"));
						m.setCoursename(djob.getString("coursename"));
						m.setTeacher(djob.getString("teacher"));
						list.add(m);
					}
				}else{
					if(sb!=null){
						sb.append(action.getString("message"));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
