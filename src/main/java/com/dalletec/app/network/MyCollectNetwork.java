/*
 * Fetches one page of the user's favourites. The request is sent as a JSON body string, and each
 * dataset row becomes a MyCollectModel whose extra fields depend on the type: 1 adds the post
 * fields and image gallery, 2 lecturer and section, 3 click count and comment. No error text is
 * reported; any problem returns the list built so far.
 */
package com.dalletec.app.network;

import com.dalletec.app.model.MyCollectModel;
import com.dalletec.app.util.UrlManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏模块的网络请求
 */
public class MyCollectNetwork extends BaseNetwork {

    /**
     * 我的收藏获取列表
     */
    public static List<MyCollectModel> getMyCollectList(String tokenid, String type, int pagesize, int absolutepage) {
        List<MyCollectModel> myCollectModelList = new ArrayList<>();
        JSONObject body = new JSONObject();
        try {
            body.put("action", "getfavorite");
            body.put("tokenid", tokenid);
            body.put("type", type);//所有 1所有动态 2 所有讲堂 3 所有话题
            body.put("pagesize", pagesize);
            body.put("absolutepage", absolutepage);

            String res = myURLConnection(UrlManager.userstate, body.toString());

            // A missing reply returns the empty list silently, since this method has no
            // StringBuffer for errors.
            if (res == null) {
                return myCollectModelList;
            }
            JSONObject result = new JSONObject(res);
            // The result flag is read inside the action object, but the rows come from the
            // top-level dataset array.
            if ("ok".equals(result.getJSONObject("action").opt("result"))) {
                JSONArray rows = result.getJSONArray("dataset");
                // Every field is read with getString, so one missing key in any row throws, ends
                // the loop and keeps only the earlier rows.
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject action_rows = rows.getJSONObject(i);
                    MyCollectModel myCollectModel = new MyCollectModel();

                    // A null type throws a NullPointerException here once a row exists. A type
                    // outside 1 to 3 gets only the common fields set below.
                    if (type.equals("1")) {
                        myCollectModel.setContent(action_rows.getString("content"));
                        myCollectModel.setPoints(action_rows.getString("points"));
                        myCollectModel.setShare(action_rows.getString("share"));
                        myCollectModel.setIspraise(action_rows.getString("ispraise"));
                        myCollectModel.setIsfavorite(action_rows.getString("isfavorite"));
                        myCollectModel.setComment(action_rows.getString("comment"));

                        JSONArray gallery = action_rows.getJSONArray("gallery");
                        List<HashMap<String, String>> imglist = new ArrayList<HashMap<String, String>>();
                        HashMap<String, String> map = null;
                        // Each gallery entry becomes its own map holding just the thumb and
                        // original keys.
                        for (int imgrow = 0; imgrow < gallery.length(); imgrow++) {
                            JSONObject imgaction = gallery.getJSONObject(imgrow);
                            map = new HashMap<String, String>();

                            map.put("thumb", imgaction.getString("thumb"));
                            map.put("original", imgaction.getString("original"));
                            imglist.add(map);
                        }

                        myCollectModel.setGallery(imglist);


                    }
                    //所有 1 所有动态 2 所有讲堂 3 所有话题
                    if (type.equals("2")) {
                        myCollectModel.setLecturer(action_rows.getString("lecturer"));
                        myCollectModel.setSection(action_rows.getString("section"));

                    }

                    if (type.equals("3")) {
                        myCollectModel.setClick(action_rows.getString("click"));
                        myCollectModel.setComment(action_rows.getString("comment"));
                    }

                    // These four fields are read for every type.
                    myCollectModel.setFid(action_rows.getString("fid"));
                    myCollectModel.setInputtime(action_rows.getString("inputtime"));
                    myCollectModel.setImgurl(action_rows.getString("imgurl"));
                    myCollectModel.setTitle(action_rows.getString("title"));


                    myCollectModelList.add(myCollectModel);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return myCollectModelList;

    }

}
