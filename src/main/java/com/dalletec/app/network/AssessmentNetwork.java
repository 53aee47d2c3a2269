/*
 * Fetches one page of list items and maps each dataset entry to an AssessmentListModel. It builds
 * a JSON request, sends it through the inherited myURLConnection and checks the action.result
 * envelope. It then records the server's page count in the static AssessmentListActivity.pageCount
 * and copies five string fields per entry.
 */
package com.dalletec.app.network;

import com.dalletec.app.activity.AssessmentListActivity;
import com.dalletec.app.model.AssessmentListModel;
import com.dalletec.app.util.UrlManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssessmentNetwork extends BaseNetwork{

    /**
     * Returns an empty list when there is no reply or a non-ok result; in the non-ok case it first
     * appends action.message to message when message is not null. If a JSONException interrupts
     * the loop, the list comes back partly filled.
     */
    public static List<AssessmentListModel> getList(int pagesize,int absolutepage, StringBuffer message) {
        List<AssessmentListModel> list = new ArrayList<AssessmentListModel>();
        try {
            JSONObject param = new JSONObject();
            param.put("action", "getactivity");
            param.put("pagesize", pagesize);
            // For pagesize 10 and absolutepage 2, the body carries action getactivity, pagesize 10
            // and absolutepage 2.
            param.put("absolutepage", absolutepage);
            String result = myURLConnection(UrlManager.GET_APP_VERSION, param.toString());
            if (result == null) {
                return list;
            }
            JSONObject json = new JSONObject(result);
            JSONObject action = json.getJSONObject("action");
            String str = action.getString("result");
            if (!"ok".equals(str)) {
                if (message != null) {
                    message.append(action.getString("message"));
                }
                return list;
            }


            // The page count is published through this static field rather than the return value,
            // and only on an ok reply, so a failed call leaves the previous value in place.
            AssessmentListActivity.pageCount=action.getInt("pagecount");
            JSONArray array = json.getJSONArray("dataset");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                AssessmentListModel assessmentModel = new AssessmentListModel();
                assessmentModel.setDescription(object.getString("description"));
                assessmentModel.setId(object.getString("id"));
                assessmentModel.setInputtime(object.getString("inputtime"));
                assessmentModel.setThumb(object.getString("thumb"));
                assessmentModel.setTitle(object.getString("title"));
                list.add(assessmentModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
