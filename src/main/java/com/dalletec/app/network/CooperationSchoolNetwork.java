/*
 * Fetches cooperating-school data from the schoollist endpoint: the country list, school lists
 * (all, or by country) with each school's nested news items, one school's details, and a school's
 * paged news list. Each call posts a JSON request with an "action" key through the inherited
 * myURLConnection helper. List replies are expected to carry an "action" object whose "result" is
 * "ok" and holds "pagecount", plus a "dataset" array. Page counts and error text come back by
 * appending to a caller-supplied StringBuffer. The list methods return an empty or partly filled
 * list on failure, never null, while getInfo may return null.
 */
package com.dalletec.app.network;

import com.dalletec.app.model.City;
import com.dalletec.app.model.CooperationSchoolDetailModel;
import com.dalletec.app.model.CooperationSchoolListModel;
import com.dalletec.app.model.CooperationSchoolListNewDynamicModel;
import com.dalletec.app.util.UrlManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CooperationSchoolNetwork extends BaseNetwork {
	/***
	 * 获取所有的国家列表
	 * 
	 * @param msg
	 * @return List<City>
	 * */
	public static List<City> getTypeList(StringBuffer msg) {
		// msg must be non-null on both failure paths. A null reply appends a network-failure text,
		// and a reply that is not ok appends the "message" value read from the reply root, not
		// from the action object.
		List<City> list = new ArrayList<City>();
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("action", "getcountry");
			String result = myURLConnection(UrlManager.schoollist,
					jObject.toString());
			if(result == null){
				msg.append("获取国家分类失败，请检查网络");
				return list;
			}

			JSONObject jObject2 = new JSONObject(result);
			JSONObject actionObject = jObject2.getJSONObject("action");

			if (!"ok".equals(actionObject.optString("result"))) {
				msg.append(jObject2.getString("message"));
			} else {
				JSONArray jsonArray = jObject2.getJSONArray("dataset");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					// Each country is stored as a City, with its "country" text used as the name.
					City classification = new City();
					classification.setId(jsonObject.getString("id"));
					classification.setName(jsonObject.getString("country"));
					list.add(classification);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/***
	 * 获取所有院校列表
	 * 
	 * @param pageSize
	 * @param currentPage
	 * @param pageNow
	 * @return List<CooperationSchoolListModel>
	 * */
	public static List<CooperationSchoolListModel> getList(int pageSize,
			int currentPage,StringBuffer pageNow) {
		List<CooperationSchoolListModel> list = new ArrayList<CooperationSchoolListModel>();
		JSONObject jObject = new JSONObject();
		
		// A null pageNow is swapped for a local buffer so the appends below cannot throw, and the
		// caller then gets no page count back.
		if(pageNow == null){
			pageNow = new StringBuffer();
		}
		
		try {
			jObject.put("action", "getschoollist");
			jObject.put("pageSize", pageSize);
			jObject.put("absolutePage", currentPage);
			String result = myURLConnection(UrlManager.schoollist,
					jObject.toString());
			if(result == null){
				return list;
			}

			JSONObject jObject2 = new JSONObject(result);
			JSONObject actionObject = jObject2.getJSONObject("action");

			if ("ok".equals(actionObject.optString("result"))) {
				// The page count is appended as decimal text, e.g. a pagecount of 3 turns an empty
				// buffer into "3". The buffer is written only when the reply is ok.
				pageNow.append(actionObject.getInt("pagecount"));
				JSONArray jsonArray = jObject2.getJSONArray("dataset");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					CooperationSchoolListModel model = new CooperationSchoolListModel();

					model.setId(jsonObject.getString("id"));
					model.setName(jsonObject.getString("name"));
					model.setImg(jsonObject.getString("img"));
					model.setCountry(jsonObject.getString("country"));
					model.setContent(jsonObject.getString("content"));
					model.setRank(jsonObject.getString("rank"));
					model.setCrank(jsonObject.getString("crank"));
					model.setCountryname(jsonObject.getString("countryname"));
					model.setEname(jsonObject.getString("ename"));
					model.setLogo(jsonObject.getString("logo"));
					// Every school must carry a "news" array, whose items become its nested list.
					// A missing array or field throws, leaving only the schools parsed before it
					// in the result.
					JSONArray jsonArray2 = jsonObject.getJSONArray("news");
					List<CooperationSchoolListNewDynamicModel> list2 = new ArrayList<CooperationSchoolListNewDynamicModel>();
					for (int j = 0; j < jsonArray2.length(); j++) {
						CooperationSchoolListNewDynamicModel model2 = new CooperationSchoolListNewDynamicModel();
						JSONObject jsonObject2 = jsonArray2.getJSONObject(j);
						model2.setId(jsonObject2.getString("id"));
						model2.setTitle(jsonObject2.getString("title"));
						model2.setTime(jsonObject2.getString("time"));
						model2.setContent(jsonObject2.getString("content"));
						model2.setSchoolid(jsonObject2.getString("schoolid"));
						model2.setImg(jsonObject2.getString("img"));

						list2.add(model2);
					}

					model.setCnmList(list2);
					list.add(model);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/***
	 * 按国家获取院校列表，分页获取
	 * 
	 * @param countryId
	 * @param pageSize
	 * @param currentPage
	 * @param pageNow
	 * @return List<CooperationSchoolListModel>
	 * */
	public static List<CooperationSchoolListModel> getListbycountry(
			String countryId, int pageSize, int currentPage,StringBuffer pageNow) {
		List<CooperationSchoolListModel> list = new ArrayList<CooperationSchoolListModel>();
		JSONObject jObject = new JSONObject();
		
		if(pageNow == null){
			pageNow = new StringBuffer();
		}

		try {
			jObject.put("action", "getschoollistbycountry");
			jObject.put("pageSize", pageSize);
			jObject.put("absolutePage", currentPage);
			jObject.put("countryid", countryId);
			String result = myURLConnection(UrlManager.schoollist,
					jObject.toString());
			if(result == null){
				// On a null reply this method writes a network-failure text into pageNow in place
				// of a page count, so pageNow holds text rather than a number in that case.
				pageNow.append("获取国家失败，请检查网络");
				return list;
			}
			JSONObject jObject2 = new JSONObject(result);
			JSONObject actionObject = jObject2.getJSONObject("action");

			// Apart from the countryid key and the action name, parsing matches getList.
			if ("ok".equals(actionObject.optString("result"))) {
				pageNow.append(actionObject.getInt("pagecount"));
				JSONArray jsonArray = jObject2.getJSONArray("dataset");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					CooperationSchoolListModel model = new CooperationSchoolListModel();

					model.setId(jsonObject.getString("id"));
					model.setName(jsonObject.getString("name"));
					model.setImg(jsonObject.getString("img"));
					model.setCountry(jsonObject.getString("country"));
					model.setContent(jsonObject.getString("content"));
					model.setRank(jsonObject.getString("rank"));
					model.setCrank(jsonObject.getString("crank"));
					model.setCountryname(jsonObject.getString("countryname"));
					model.setEname(jsonObject.getString("ename"));
					model.setLogo(jsonObject.getString("logo"));
					JSONArray jsonArray2 = jsonObject.getJSONArray("news");
					List<CooperationSchoolListNewDynamicModel> list2 = new ArrayList<CooperationSchoolListNewDynamicModel>();
					for (int j = 0; j < jsonArray2.length(); j++) {
						CooperationSchoolListNewDynamicModel model2 = new CooperationSchoolListNewDynamicModel();
						JSONObject jsonObject2 = jsonArray2.getJSONObject(j);
						model2.setId(jsonObject2.getString("id"));
						model2.setTitle(jsonObject2.getString("title"));
						model2.setTime(jsonObject2.getString("time"));
						model2.setContent(jsonObject2.getString("content"));
						model2.setSchoolid(jsonObject2.getString("schoolid"));
						model2.setImg(jsonObject2.getString("img"));

						list2.add(model2);
					}

					model.setCnmList(list2);
					list.add(model);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/***
	 * 获取单个院校信息
	 * 
	 * @param schoolId
	 * @param msg
	 * @return CooperationSchoolDetailModel
	 * */
	public static CooperationSchoolDetailModel getInfo(String schoolId,StringBuffer msg) {
		JSONObject jObject = new JSONObject();
		CooperationSchoolDetailModel model = null;
		try {
			jObject.put("action", "getschoolinfo");
			jObject.put("schoolid", schoolId);
			String result = myURLConnection(UrlManager.schoollist,
					jObject.toString());
			// A null reply returns null and leaves msg untouched.
			if(result == null){
				return null;
			}

			// The school fields are read from the root of the reply, with no action/result check.
			JSONObject jsonObject = new JSONObject(result);

			// The model exists before any field is read, so a JSONException partway through
			// returns a partly filled model rather than null.
			model = new CooperationSchoolDetailModel();

			model.setId(jsonObject.getString("id"));
			model.setName(jsonObject.getString("name"));
			model.setImg(jsonObject.getString("img"));
			model.setCountry(jsonObject.getString("country"));
			model.setContent(jsonObject.getString("content"));
			model.setRank(jsonObject.getString("rank"));
			model.setCrank(jsonObject.getString("crank"));
			model.setCountryname(jsonObject.getString("countryname"));
			model.setEname(jsonObject.getString("ename"));
			model.setLogo(jsonObject.getString("logo"));

		} catch (JSONException e) {
			// With a null msg the new buffer stays local, so the data-error text reaches the
			// caller only through a non-null msg.
			if(msg == null){
				msg = new StringBuffer("数据错误");
			}else{
				msg.append("数据错误");
			}
			e.printStackTrace();
		}
		return model;
	}
	
	/***
	 * 获取院校新动态列表，分页获取
	 * 
	 * @param pageSize
	 * @param currentPage
	 * @param schoolId
	 * @param pageNow
	 * @return List<CooperationSchoolListNewDynamicModel>
	 * */
	public static List<CooperationSchoolListNewDynamicModel> getNewDynamicList(
			int pageSize, int currentPage, String schoolId,StringBuffer pageNow) {
		
		// As in getList, a null pageNow becomes a local buffer.
		if(pageNow == null){
			pageNow = new StringBuffer();
		}
		
		List<CooperationSchoolListNewDynamicModel> list = new ArrayList<CooperationSchoolListNewDynamicModel>();

		try {
			JSONObject jObject = new JSONObject();
			// News items are requested with the getnotice action and filtered by schoolid, with
			// the same camel-cased paging keys as the school lists.
			jObject.put("action", "getnotice");
			jObject.put("pageSize", pageSize);
			jObject.put("absolutePage", currentPage);
			jObject.put("schoolid", schoolId);
			
			String result = myURLConnection(UrlManager.schoollist,
					jObject.toString());
			if(result == null){
				return list;
			}

			JSONObject jObject2 = new JSONObject(result);
			JSONObject actionObject = jObject2.getJSONObject("action");

			if ("ok".equals(actionObject.optString("result"))) {
				pageNow.append(actionObject.getInt("pagecount"));
				JSONArray jsonArray = jObject2.getJSONArray("dataset");
				for (int i = 0; i < jsonArray.length(); i++) {
					CooperationSchoolListNewDynamicModel model2 = new CooperationSchoolListNewDynamicModel();
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					model2.setId(jsonObject2.getString("id"));
					model2.setTitle(jsonObject2.getString("title"));
					model2.setTime(jsonObject2.getString("time"));
					model2.setContent(jsonObject2.getString("content"));
					model2.setSchoolid(jsonObject2.getString("schoolid"));
					model2.setImg(jsonObject2.getString("img"));

					list.add(model2);
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
