/*
 * Fetches one page of entries from UrlManager.dynamic by posting a JSON body with action
 * "getdynamic", the page size and the page number. Each element of the reply's "dataset" array is
 * mapped to a NewDynamicModel. The reply's action.result must equal "ok". The value of
 * action.pagecount is appended to err, which therefore carries the page count back to the caller
 * rather than only errors.
 */
package com.dalletec.app.network;

import com.dalletec.app.model.NewDynamicModel;
import com.dalletec.app.util.UrlManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewDynamicNetwork extends BaseNetwork{
    public  static List<NewDynamicModel> getList(int size, int page, StringBuffer err)
	{
		List<NewDynamicModel> modelList = new ArrayList<NewDynamicModel>();
		// A null argument is replaced by a local buffer so the page count append cannot fail; that
		// count is then unseen by the caller.
		if(err == null){
			err = new StringBuffer();
		}
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "getdynamic");
            jsonObject.put("pagesize", size);
            jsonObject.put("absolutepage", page);
            String result = myURLConnection(UrlManager.dynamic, jsonObject.toString());
            // A null reply, like a result other than "ok", yields the empty list.
            if(result ==null){
                return modelList;
            }else{
                JSONObject json = new JSONObject(result);
                JSONObject action = json.getJSONObject("action");
                String actionResult = action.optString("result");
                if("ok".equals(actionResult)){
                    //解析动态
                    err.append(action.getInt("pagecount"));
                    JSONArray dataset = json.getJSONArray("dataset");
                    // getString throws on a missing key, which ends the loop and keeps only the
                    // earlier entries.
                    for(int i=0;i<dataset.length();i++){
                        JSONObject item = dataset.getJSONObject(i);
                        NewDynamicModel model = new NewDynamicModel();
                        model.setId(item.getString("id"));
                        model.setTitle(item.getString("title"));
                        model.setDescription(item.getString("description"));
                        model.setThumb(item.getString("thumb"));
                        model.setInputtime(item.getString("inputtime"));
                        modelList.add(model);

                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return modelList;
	}
}
