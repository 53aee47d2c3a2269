/*
 * Fetches a page of questions and answers tied to the member identified by `tokenid`. It posts a
 * `getquestion` action through `BaseNetwork`, and on an "ok" result stores the total page count in
 * the static `MyAskAnswerListActivity.pageCount`. The returned list holds one model per `dataset`
 * entry. A null reply or bad JSON yields the items parsed so far, often none.
 */
package com.dalletec.app.network;

import com.dalletec.app.activity.MyAskAnswerListActivity;
import com.dalletec.app.model.MyAskAnswerModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 与我相关问题及回答处理类 */
public class MyAskAnswerNetwork extends BaseNetwork {

	public static List<MyAskAnswerModel> getList(int page, int absolutepage,
			String tokenid) {
		List<MyAskAnswerModel> list = new ArrayList<MyAskAnswerModel>();
		try {
			JSONObject params = new JSONObject();
			params.put("action", "getquestion");
			// The first parameter, `page`, is sent as the page size. The page number itself is
			// `absolutepage`.
			params.put("pagesize", page);
			params.put("absolutepage", absolutepage);
			params.put("tokenid", tokenid);
			String sb = myURLConnection("http://app.courses.example/api.php?op=member", params.toString());
			if (sb != null) {
				JSONObject rjob = new JSONObject(sb);
				JSONObject action = rjob.getJSONObject("action");
				if ("ok".equals(action.optString("result"))) {
					MyAskAnswerListActivity.pageCount=action.getInt("pagecount");
					JSONArray joa = rjob.getJSONArray("dataset");
					// All eleven fields are read with `getString`, so an entry missing any of them
					// ends parsing at that entry.
					for (int i = 0; i < joa.length(); i++) {
						JSONObject djob = joa.getJSONObject(i);
						MyAskAnswerModel mm = new MyAskAnswerModel();
						mm.setAnswer(djob.getString("answer"));
						mm.setContent(djob.getString("content"));
						mm.setExtra_field(djob.getString("extra_field"));
						mm.setInputtime(djob.getString("inputtime"));
						mm.setNickname(djob.getString("nickname"));
						mm.setNoreadcount(djob.getString("noreadcount"));
						mm.setPortrait(djob.getString("portrait"));
						mm.setReceiveid(djob.getString("receiveid"));
						mm.setSendid(djob.getString("sendid"));
						mm.setType(djob.getString("type"));
						mm.setGroupid(djob.getString("groupid"));
						list.add(mm);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
