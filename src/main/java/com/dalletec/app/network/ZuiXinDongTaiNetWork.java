/*
 * Loads the home-page dynamic entries and hands them to an adapter. doInBackground builds a JSON
 * body with action getHomeDynamic, starts an xUtils POST and returns null at once, so the task's
 * own result is always null. The real work happens later in onSuccess, which turns each "dataset"
 * element into a model and passes the list to adapter.setList.
 */
package com.dalletec.app.network;

import android.os.AsyncTask;

import com.dalletec.app.adapter.ZuiXinDongTaiAdapter;
import com.dalletec.app.model.ZuiXinDongTaiModel;
import com.dalletec.app.util.UrlManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ZuiXinDongTaiNetWork extends AsyncTask<String,Void,List<ZuiXinDongTaiModel>> {
    /**
     * Replaced by a new list on each successful reply before it is given to the adapter.
     */
    private List<ZuiXinDongTaiModel> list;
    private ZuiXinDongTaiAdapter adapter;
    public ZuiXinDongTaiNetWork(ZuiXinDongTaiAdapter adapter){
        this.adapter=adapter;
    }

    @Override
    protected List<ZuiXinDongTaiModel> doInBackground(String... params) {
        RequestParams requestParams = new RequestParams(UrlManager.dynamic);

        JSONObject jsonObject=new JSONObject();
        try {
            // put only throws for a null key or an invalid number, and neither can occur with this
            // literal pair.
            jsonObject.put("action", "getHomeDynamic");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(jsonObject.toString());

        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                list=new ArrayList<>();
                JSONArray dataList;
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // getJSONArray throws when "dataset" is absent, so setList is skipped and the
                    // adapter keeps its previous list.
                    dataList=jsonObject.getJSONArray("dataset");
                    for(int i=0;i<dataList.length();i++)
                    {
                        JSONObject jsonObject1=dataList.getJSONObject(i);
                        ZuiXinDongTaiModel model=new ZuiXinDongTaiModel();
                        // optString turns each missing field into an empty string instead of
                        // failing the whole entry.
                        model.setId(jsonObject1.optString("id"));
                        model.setTitle(jsonObject1.optString("title"));
                        model.setClick(jsonObject1.optString("click"));
                        model.setThumb(jsonObject1.optString("thumb"));
                        model.setDescription(jsonObject1.optString("description"));
                        model.setInputtime(jsonObject1.optString("inputtime"));
                        list.add(model);
                    }
                    adapter.setList(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
        return null;
    }
}
