/*
 * Fetches reading-item lists, a category list and a favorite flag from the UrlManager.NEWS
 * endpoint. Each method builds a JSON request object, sends its text through BaseNetwork's
 * myURLConnection, and parses the reply's "action" header and "dataset" array into model objects.
 * The list methods also write the reply's page count into static state owned by UI classes:
 * NewsFragment.pageCountMap, SearchPlamreadingActivity.pageCount or ZhangYueFragment.pageCountMap,
 * with the maps keyed by type id. Failures are not thrown to the caller: a null reply returns an
 * empty list, and a JSONException returns the items built before it.
 */
package com.dalletec.app.network;

import android.util.Log;

import com.dalletec.app.NewsFragment;
import com.dalletec.app.activity.SearchPlamreadingActivity;
import com.dalletec.app.fragment.ZhangYueFragment;
import com.dalletec.app.model.PlamReadingListModel;
import com.dalletec.app.model.PlamreadingTypeModel;
import com.dalletec.app.util.UrlManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlamReadingNetwork extends BaseNetwork
{

    /**
     * 获取指定类型的掌阅列表
     * 
     * @param typeId
     * @param tokenId
     * @param pageSize
     * @param absolutePage
     * @return
     */
    public static List<PlamReadingListModel> getList(String typeId, String tokenId,
            int pageSize, int absolutePage)
    {
        // Returned on every path, so callers always get a list and never null, even when the
        // request or parsing fails.
        List<PlamReadingListModel> list = new ArrayList<PlamReadingListModel>();
        try {
            JSONObject parJSONObject = new JSONObject();
            // The request is one JSON object: typeid picks the category, pagesize and absolutepage
            // pick the page, and key carries tokenId.
            parJSONObject.put("action", "getnews");
            parJSONObject.put("typeid", typeId);
            parJSONObject.put("pagesize", pageSize);
            parJSONObject.put("absolutepage", absolutePage);
            parJSONObject.put("key", tokenId);
            // The reply is logged before the null check, so a null reply shows up in the log as
            // the text "null".
            String json = myURLConnection(UrlManager.NEWS,
                    parJSONObject.toString());
            Log.i("Application", "掌阅列表：" + json);
            // A null reply ends the call with the empty list and leaves pageCountMap unchanged.
            if (json == null)
                    return list;
            JSONObject object = new JSONObject(json);
            JSONObject actionObject = object.getJSONObject("action");
            String msg = actionObject.getString("result");
            // The page count is stored before result is checked, so it is recorded even for a
            // non-ok reply; if pagecount is missing, getInt throws and the empty list is returned.
            NewsFragment.pageCountMap.put(typeId,
                    actionObject.getInt("pagecount"));
            // Only a result of exactly "ok" fills the list; any other result returns it empty.
            if ("ok".equals(msg)) {
                JSONArray jsonArray = object.getJSONArray("dataset");
                // getString throws on any missing field, and the catch then returns the items
                // added so far; for example, if the third entry lacks thumb, two items come back.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    PlamReadingListModel newsModel = new PlamReadingListModel();
                    // Every field is copied as a string; getString turns a numeric value into its
                    // text, so 12 becomes "12".
                    newsModel.setClick(jsonObject.getString("click"));
                    newsModel.setComment(jsonObject.getString("comment"));
                    newsModel.setId(jsonObject.getString("id"));
                    newsModel.setInputtime(jsonObject.getString("inputtime"));
                    newsModel.setShare(jsonObject.getString("share"));
                    newsModel.setThumb(jsonObject.getString("thumb"));
                    newsModel.setTitle(jsonObject.getString("title"));
                    newsModel.setTypeid(jsonObject.getString("typeid"));
                    list.add(newsModel);
                }
            }
        }
        catch (JSONException e) {
            // Parse failures are only printed, so the caller cannot tell a bad reply from an empty
            // page.
            e.printStackTrace();
        }
        return list;

    }
	
	/**根据name搜索掌阅列表
	 * @param typeId
	 * @param tokenId
	 * @param pageSize
	 * @param absolutePage
	 * @return
	 */
	public static List<PlamReadingListModel> getListForSearch(String typeId, String tokenId,
            int pageSize, int absolutePage)
    {
        // The request fields are the same as in getList; the method differs only in where the page
        // count is written.
        List<PlamReadingListModel> list = new ArrayList<PlamReadingListModel>();
        try {
            JSONObject parJSONObject = new JSONObject();
            parJSONObject.put("action", "getnews");
            parJSONObject.put("typeid", typeId);
            parJSONObject.put("pagesize", pageSize);
            parJSONObject.put("absolutepage", absolutePage);
            parJSONObject.put("key", tokenId);
            String json = myURLConnection(UrlManager.NEWS,
                    parJSONObject.toString());
            Log.i("Application", "掌阅列表：" + json);
            if (json == null)
                return list;
            JSONObject object = new JSONObject(json);
            JSONObject actionObject = object.getJSONObject("action");
            String msg = actionObject.getString("result");
            // This single static field holds the count, so each call overwrites the previous value
            // whatever typeId was asked for.
            SearchPlamreadingActivity.pageCount = actionObject.getInt("pagecount");
            if ("ok".equals(msg)) {
                JSONArray jsonArray = object.getJSONArray("dataset");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    PlamReadingListModel newsModel = new PlamReadingListModel();
                    newsModel.setClick(jsonObject.getString("click"));
                    newsModel.setComment(jsonObject.getString("comment"));
                    newsModel.setId(jsonObject.getString("id"));
                    newsModel.setInputtime(jsonObject.getString("inputtime"));
                    newsModel.setShare(jsonObject.getString("share"));
                    newsModel.setThumb(jsonObject.getString("thumb"));
                    newsModel.setTitle(jsonObject.getString("title"));
                    newsModel.setTypeid(jsonObject.getString("typeid"));
                    list.add(newsModel);
                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return list;

    }

    /**
     * 获取掌阅列表
     * 
     * @param typeId
     * @param tokenId
     * @return
     */
    public static List<PlamReadingListModel> getPalmReadingList(String typeId,
            String tokenId, int pageSize, int absolutePage)
    {
        // Request and parsing match getList, but the page count is written to ZhangYueFragment's
        // map under typeId.
        List<PlamReadingListModel> list = new ArrayList<PlamReadingListModel>();
        try {
            JSONObject parJSONObject = new JSONObject();
            parJSONObject.put("action", "getnews");
            parJSONObject.put("typeid", typeId);
            parJSONObject.put("pagesize", pageSize);
            parJSONObject.put("absolutepage", absolutePage);
            parJSONObject.put("key", tokenId);
            String json = myURLConnection(UrlManager.NEWS,
                    parJSONObject.toString());
            Log.i("Application", "掌阅列表：" + json);
            if (json == null)
                return list;
            JSONObject object = new JSONObject(json);
            JSONObject actionObject = object.getJSONObject("action");
            String msg = actionObject.getString("result");
            ZhangYueFragment.pageCountMap.put(typeId,
                    actionObject.getInt("pagecount"));
            if ("ok".equals(msg)) {
                JSONArray jsonArray = object.getJSONArray("dataset");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    PlamReadingListModel newsModel = new PlamReadingListModel();
                    newsModel.setClick(jsonObject.getString("click"));
                    newsModel.setComment(jsonObject.getString("comment"));
                    newsModel.setId(jsonObject.getString("id"));
                    newsModel.setInputtime(jsonObject.getString("inputtime"));
                    newsModel.setShare(jsonObject.getString("share"));
                    newsModel.setThumb(jsonObject.getString("thumb"));
                    newsModel.setTitle(jsonObject.getString("title"));
                    newsModel.setTypeid(jsonObject.getString("typeid"));
                    list.add(newsModel);
                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获取我的收藏掌阅列表
     * 
     * @param tokenId
     * @param typeId
     * @param pageSize
     * @param absolutePage
     * @return
     */
    public static List<PlamReadingListModel> getMyCollectPalmReadingList(
            String tokenId, String typeId, int pageSize, int absolutePage)
    {
        List<PlamReadingListModel> list = new ArrayList<PlamReadingListModel>();
        try {
            JSONObject parJSONObject = new JSONObject();
            // Unlike the other list calls, the token goes under tokenid and the type id under
            // type, with no key or typeid field.
            parJSONObject.put("action", "getnews");
            parJSONObject.put("tokenid", tokenId);
            parJSONObject.put("type", typeId);
            parJSONObject.put("pagesize", pageSize);
            parJSONObject.put("absolutepage", absolutePage);
            String json = myURLConnection(UrlManager.NEWS,
                    parJSONObject.toString());
            Log.i("Application", "掌阅列表：" + json);
            if (json == null)
                return list;
            JSONObject object = new JSONObject(json);
            JSONObject actionObject = object.getJSONObject("action");
            String msg = actionObject.getString("result");
            // The count goes into the same ZhangYueFragment map that getPalmReadingList uses, so
            // calls with the same typeId overwrite each other's entry.
            ZhangYueFragment.pageCountMap.put(typeId,
                    actionObject.getInt("pagecount"));
            if ("ok".equals(msg)) {
                JSONArray jsonArray = object.getJSONArray("dataset");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    PlamReadingListModel newsModel = new PlamReadingListModel();
                    newsModel.setClick(jsonObject.getString("click"));
                    newsModel.setComment(jsonObject.getString("comment"));
                    newsModel.setId(jsonObject.getString("id"));
                    newsModel.setInputtime(jsonObject.getString("inputtime"));
                    newsModel.setShare(jsonObject.getString("share"));
                    newsModel.setThumb(jsonObject.getString("thumb"));
                    newsModel.setTitle(jsonObject.getString("title"));
                    newsModel.setTypeid(jsonObject.getString("typeid"));
                    list.add(newsModel);
                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获取民族文化达人训所有的类别列表
     * 
     * @return
     */
    public static List<PlamreadingTypeModel> getTypeList()
    {
        List<PlamreadingTypeModel> list = new ArrayList<PlamreadingTypeModel>();
        try {
            JSONObject parJSONObject = new JSONObject();
            parJSONObject.put("action", "getnewstype");
            // The catid sent is fixed in code; no parameter changes it, and no page count is read
            // for this action.
            parJSONObject.put("catid", "6");
            String json = myURLConnection(UrlManager.NEWS,
                    parJSONObject.toString());
            if (json == null)
                return list;
            JSONObject object = new JSONObject(json);
            JSONObject actionObject = object.getJSONObject("action");
            // optString gives an empty string when result is absent, so such a reply returns an
            // empty list instead of throwing.
            String msg = actionObject.optString("result");
            if ("ok".equals(msg)) {
                JSONArray jsonArray = object.getJSONArray("dataset");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    PlamreadingTypeModel typeModel = new PlamreadingTypeModel();
                    // Each entry must carry name and typeid; a missing one throws, and the types
                    // parsed before it are returned.
                    typeModel.setName(jsonObject.getString("name"));
                    typeModel.setTypeid(jsonObject.getString("typeid"));
                    list.add(typeModel);
                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 是否收藏民族文化达人训
     * 
     * @param tokenid
     * @param id
     * @return
     */
    public static String isFavorite(String tokenid, String id)
    {
        // The reply text is returned unparsed, so the caller must read the action object itself;
        // null comes back when myURLConnection returns null or a JSONException is caught.
        JSONObject parJSONObject = new JSONObject();
        try {
            parJSONObject.put("action", "isfavorite");
            parJSONObject.put("tokenid", tokenid);
            parJSONObject.put("id", id);
            String json = myURLConnection(UrlManager.NEWS,
                    parJSONObject.toString());
            return json;
        }
        catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

}
