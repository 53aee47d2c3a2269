/*
 * Fetches and posts course Q&A threads. The two read methods block on myURLConnection1 with the
 * token. They parse the JSON reply into QuestionListModel or ReplyModel, and fill each nested user
 * bean through ReflectionParsing.getObject. The two write methods build a GET URL with URL-encoded
 * text and send it through the xUtils x.http() client, which runs asynchronously. Their only
 * feedback is a message appended to the caller's StringBuffer in onError, and that can happen
 * after the method has already returned.
 */
package com.dalletec.app.network;

import com.dalletec.app.model.QuestionListModel;
import com.dalletec.app.model.ReplyModel;
import com.dalletec.app.util.NetSchoolUrlmanager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CourseQuestionNetWork extends BaseNetwork {

    /**
     * Pages through a course's questions; courseId, start and limit are concatenated into the
     * query without encoding. No response gives an empty QuestionListModel. A body that is not
     * JSON gives null. A later parse failure gives a model whose data list was never set.
     */
    public static QuestionListModel getQusetionList(String token, String courseId, String start, String limit, StringBuffer strErr) {
        String result = myURLConnection1(NetSchoolUrlmanager.questionList + "?courseId=" + courseId + "&start=" + start + "&limit=" + limit, token);
        if (result == null) {
            return new QuestionListModel();
        }
        QuestionListModel questionListModel = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            questionListModel = new QuestionListModel();
            List<QuestionListModel.DataBean> list = new ArrayList();
            // The raw "total" text goes into strErr, not an error message. getString throws if
            // "total" is absent, so the catch is reached before either total or data is set.
            strErr.append(jsonObject.getString("total"));
            questionListModel.setTotal(jsonObject.optInt("total"));
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                QuestionListModel.DataBean dataBean = new QuestionListModel.DataBean();
                JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                ReflectionParsing.getObject(dataBean, jsonObject1);
                // Both "user" and "latestPostUser" must be JSON objects on every item; if either
                // is missing on one item, getJSONObject throws and the whole list is dropped.
                JSONObject jsonObject2 = jsonObject1.getJSONObject("user");
                QuestionListModel.DataBean.UserBean userBean = new QuestionListModel.DataBean.UserBean();
                ReflectionParsing.getObject(userBean, jsonObject2);
                dataBean.setUser(userBean);
                JSONObject jsonObject3 = jsonObject1.getJSONObject("latestPostUser");
                QuestionListModel.DataBean.LatestPostUserBean latestPostUserBean = new QuestionListModel.DataBean.LatestPostUserBean();
                ReflectionParsing.getObject(latestPostUserBean, jsonObject3);
                dataBean.setLatestPostUser(latestPostUserBean);
                list.add(dataBean);
            }
            questionListModel.setData(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return questionListModel;
    }

    /**
     * 提出问题
     *
     * @param courseId
     * @param title
     * @param content
     * @param type
     * @param action
     * @param token
     * @param strErr
     */
    public static void addQuestionModel(String courseId, String title, String content, String type, String action, final String token, final StringBuffer strErr) {
        // The single-argument URLEncoder.encode uses the platform default charset. Only content
        // and title are encoded; courseId, type and action go into the URL as given.
        String qbName = URLEncoder.encode(content);
        String newTitle = URLEncoder.encode(title);
        RequestParams params = new RequestParams(NetSchoolUrlmanager.addQuestion + "?courseId=" + courseId + "&title=" + newTitle + "&content=" + qbName + "&type=" + type + "&action=" + action);
        params.addHeader("token", token);
        // The request is queued and the method returns at once. onSuccess ignores the body, so
        // only transport-level errors reach strErr.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onError(Throwable e, boolean b) {
                strErr.append("提问失败，请重试");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 获取回复列表
     *
     * @param token
     * @param courseId
     * @param threadId
     * @return
     */
    public static ReplyModel getRepltList(String token, String courseId, String threadId) {
        String str = myURLConnection1(NetSchoolUrlmanager.getReplyList + "?courseId=" + courseId + "&threadId=" + threadId, token);
        if (str == null) {
            return new ReplyModel();
        }
        ReplyModel replyModel = null;
        try {
            JSONObject jsonObject = new JSONObject(str);
            replyModel = new ReplyModel();
            ReflectionParsing.getObject(replyModel, jsonObject);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            List<ReplyModel.DataBean> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                ReplyModel.DataBean dataBean = new ReplyModel.DataBean();
                ReflectionParsing.getObject(dataBean, jsonObject1);
                // Each reply must carry a "user" object, or the whole list is abandoned in the
                // catch.
                JSONObject jsonObject2 = jsonObject1.getJSONObject("user");
                ReplyModel.DataBean.UserBean userBean = new ReplyModel.DataBean.UserBean();
                ReflectionParsing.getObject(userBean, jsonObject2);
                dataBean.setUser(userBean);
                list.add(dataBean);
            }
            replyModel.setData(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return replyModel;
    }

    /**
     * 回复问题
     *
     * @param token
     * @param courseId
     * @param threadId
     * @param content
     * @param strErr
     */
    public static void replyQuestion(String token, String courseId, String threadId, String content, final StringBuffer strErr) {
        // Only the reply text is encoded; courseId and threadId are inserted raw.
        String newTitle = URLEncoder.encode(content);
        RequestParams params = new RequestParams(NetSchoolUrlmanager.replyQuestion + "?courseId=" + courseId + "&threadId=" + threadId + "&content=" + newTitle);
        params.addHeader("token", token);
        // Asynchronous like addQuestionModel: the failure text shows up in strErr only after the
        // callback runs.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onError(Throwable e, boolean b) {
                strErr.append("回复失败，请重试");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
