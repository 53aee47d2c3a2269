/*
 * Fetches a JSON document from the URL given as the first task argument and turns it into two
 * lists, latest courses and latest live courses, which it hands straight to two adapters instead
 * of returning them. The request runs through xUtils' asynchronous GET, so doInBackground only
 * starts it and returns null at once, and parsing happens later in the success callback. The
 * course adapter is filled before the live-course adapter, and the optional callback interface is
 * told to stop refreshing once the request ends.
 */
package com.dalletec.app.network;

import android.os.AsyncTask;
import android.util.Log;

import com.dalletec.app.FrameFragment1;
import com.dalletec.app.adapter.ZuiXinWeiKeAdapter;
import com.dalletec.app.adapter.ZuiXinZhiBoAdapter;
import com.dalletec.app.model.ZuiXinWeiKeModel;
import com.dalletec.app.model.ZuiXinZhiBoModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ZuiXinWeiKeNetWork extends AsyncTask<String, Void, List<ZuiXinWeiKeModel>> {
    /**
     * Lists rebuilt from scratch on each successful response before being passed to the adapters.
     */
    private List<ZuiXinWeiKeModel> arrayList;
    private List<ZuiXinZhiBoModel> zhiboList;
    private ZuiXinWeiKeAdapter adapter;
    private ZuiXinZhiBoAdapter adapter2;
    /**
     * Null when the two-argument constructor is used, which is why onFinished checks it before
     * calling.
     */
    private FrameFragment1.Finterface finterface;

    public ZuiXinWeiKeNetWork(ZuiXinWeiKeAdapter adapter, ZuiXinZhiBoAdapter adapter2) {
        this.adapter = adapter;
        this.adapter2 = adapter2;
    }

    public ZuiXinWeiKeNetWork(ZuiXinWeiKeAdapter adapter, ZuiXinZhiBoAdapter adapter2, FrameFragment1.Finterface finterface) {
        this.adapter = adapter;
        this.adapter2 = adapter2;
        this.finterface = finterface;
    }

    @Override
    protected List<ZuiXinWeiKeModel> doInBackground(String... params) {
        // 创建请求地址
        RequestParams requestParams = new RequestParams(params[0]);

        // 发送异步请求
        x.http().get(requestParams,
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // 正常执行代码
                        try {
                            // If the body is not a JSON object or lacks "latestCourses", the
                            // JSONException skips both adapter updates; if only
                            // "latestLiveCourses" is missing, the course adapter has already been
                            // updated while the live adapter keeps its old list.
                            JSONObject jsonObject = new JSONObject(result);
                            JSONArray jsonArray = jsonObject.getJSONArray("latestCourses");
                            arrayList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                ZuiXinWeiKeModel zuiXinWeiKe = new ZuiXinWeiKeModel();
                                // optString yields an empty string for a missing key, so a course
                                // without "price" still parses, with an empty price, instead of
                                // aborting the loop.
                                zuiXinWeiKe.setId(jsonObject1.optString("id"));//课程id
                                zuiXinWeiKe.setTitle(jsonObject1.optString("title"));//课程名称
                                zuiXinWeiKe.setSubtitle(jsonObject1.optString("subtitle"));//课程描述
                                zuiXinWeiKe.setPrice(jsonObject1.optString("price"));//价格
                                zuiXinWeiKe.setCoinPrice(jsonObject1.optString("coinPrice"));//知币价格
                                zuiXinWeiKe.setOriginCoinPrice(jsonObject1.optString("originCoinPrice"));//原价知币价格
                                zuiXinWeiKe.setOriginPrice(jsonObject1.optString("originPrice"));//原价
                                zuiXinWeiKe.setMiddlePicture(jsonObject1.optString("largePicture"));//课程封面
                                zuiXinWeiKe.setViewNum(jsonObject1.optString("viewNum"));
                                Log.i("aaaaaaaaaa", jsonObject1.optString("viewNum"));
                                arrayList.add(zuiXinWeiKe);
                            }
                            // Handing the list to the adapter is the only way the parsed courses
                            // leave this task.
                            adapter.setList(arrayList);
                            JSONArray jsonArray1 = jsonObject.getJSONArray("latestLiveCourses");
                            zhiboList = new ArrayList<>();
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                JSONObject jsonObject2 = jsonArray1.getJSONObject(i);
                                ZuiXinZhiBoModel zhiBo = new ZuiXinZhiBoModel();
                                zhiBo.setId(jsonObject2.optString("id"));//课程id
                                zhiBo.setTitle(jsonObject2.optString("title"));//课程名称
                                zhiBo.setSubtitle(jsonObject2.optString("subtitle"));//课程描述
                                zhiBo.setMaxStudentNum(jsonObject2.optString("maxStudentNum"));//最大学员数
                                zhiBo.setPrice(jsonObject2.optString("price"));//价格
                                zhiBo.setOriginPrice(jsonObject2.optString("originPrice"));//原来价格
                                zhiBo.setCoinPrice(jsonObject2.optString("coinPrice"));//知币价格
                                zhiBo.setOriginCoinPrice(jsonObject2.optString("originCoinPrice"));//原知币价格价格
                                zhiBo.setMiddlePicture(jsonObject2.optString("largePicture"));//课程封面
                                zhiBo.setStudentNum(jsonObject2.optString("studentNum"));//已报名人数
                                zhiBo.setStartTime(jsonObject2.optString("startTime"));//开课时间
                                zhiBo.setLiveStatus(jsonObject2.optString("liveStatus"));//直播状态
                                zhiboList.add(zhiBo);
                            }
                            // Reached only when both arrays parsed, so this update happens after
                            // the course adapter's.
                            adapter2.setList(zhiboList);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        // Runs once the request has ended, whether it succeeded, failed or was
                        // cancelled, so a refresh indicator is stopped even when nothing was
                        // loaded.
                        if (finterface != null) {
                            finterface.stopRefresh();
                        }
                    }

                });

        // The task's result is null; onPostExecute receives nothing useful, and the data arrives
        // through the adapters instead.
        return null;
    }

}
