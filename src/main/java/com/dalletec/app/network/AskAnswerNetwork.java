/*
 * Wraps the question-and-answer server API. Most public static methods build a JSON request from
 * an "action" name and parameters, post it through myURLConnection from BaseNetwork, and parse the
 * reply into model objects. Replies share one shape: an "action" object whose "result" is "ok" on
 * success or carries a "message", with rows usually in a top-level "dataset". Failures are
 * reported by appending text to the caller's StringBuffer and returning an empty collection, null
 * or an empty string rather than throwing. Several methods also write paging totals into static
 * fields of activities and fragments, so those fields hold the values from the most recent call
 * and should be read after it returns.
 */
package com.dalletec.app.network;

import android.util.Log;

import com.dalletec.app.activity.AskAnsweRecordrActivity;
import com.dalletec.app.activity.PersonalInfoActivity2;
import com.dalletec.app.activity.SearchAskAnswerActivity;
import com.dalletec.app.fragment.AskAnswerLeftFragment;
import com.dalletec.app.fragment.AskAnswerRightFragment;
import com.dalletec.app.fragment.PersonalInfoDiaryFragment;
import com.dalletec.app.fragment.PersonalInfoPhotoAlbum;
import com.dalletec.app.fragment.PersonalInfoVisitorFragment;
import com.dalletec.app.model.AskAnswerModel;
import com.dalletec.app.model.AskAnswerRecordModel;
import com.dalletec.app.model.ChatHelpModel;
import com.dalletec.app.model.ExpertInfoModel;
import com.dalletec.app.model.ExpertVisitorModel;
import com.dalletec.app.model.GroupListModel;
import com.dalletec.app.model.PhotoModel;
import com.dalletec.app.model.SquareModel;
import com.dalletec.app.util.FrameUtilClass;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问吧类网络请求
 */
public class AskAnswerNetwork extends BaseNetwork {

    /**
     * 获取问吧所有组的专家信息
     *
     * @param key 身份令牌
     * @param sb  异常提示
     * @return 列表每组专家信息
     */
    public static HashMap<String, List<AskAnswerModel>> getallexperts(String key, StringBuffer sb) {
        // The no-group overload asks for groups "2", "3" and "4", so on success the map has
        // exactly those three keys, each mapped to that group's experts.
        return getallexperts(key, sb, new String[]{"2", "3", "4"});
    }

    /**
     * 获取指定组的专家信息
     *
     * @param key  身份令牌
     * @param sb   异常信息
     * @param karr 指定组别
     * @return 指定组专家信息
     */
    public static HashMap<String, List<AskAnswerModel>> getallexperts(String key, StringBuffer sb, String[] karr) {
        // The map is returned even on failure; if a group key is missing from dataset,
        // getJSONArray throws after earlier groups were stored, so the map can hold a partial set,
        // e.g. only "2" when "3" is absent, with the system-error text in sb.
        HashMap<String, List<AskAnswerModel>> hmap = new HashMap<String, List<AskAnswerModel>>();
        JSONObject job = new JSONObject();
        try {
            job.put("action", "getallexperts");
            job.put("key", key);
            String result = myURLConnection("http://app.eduportal.example/api.php?op=question", job.toString());
            // A null reply is taken as a network failure; sb gets the message and the empty map is
            // returned.
            if (result == null) {
                sb.append("获取专家列表失败，请检查网络");
            } else {
                JSONObject rjob = new JSONObject(result);
                JSONObject action = rjob.getJSONObject("action");
                // Any result other than "ok", including a missing one, copies the server message
                // into sb; optString does not throw when message is absent.
                if (!"ok".equals(action.optString("result"))) {
                    sb.append(action.optString("message"));
                } else {
                    // Here dataset is an object keyed by group id, and each value is an array of
                    // experts.
                    JSONObject djob = rjob.getJSONObject("dataset");
                    for (int i = 0; i < karr.length; i++) {
                        JSONArray joa = djob.getJSONArray(karr[i]);
                        List<AskAnswerModel> list = new ArrayList<AskAnswerModel>();
                        for (int j = 0; j < joa.length(); j++) {
                            AskAnswerModel am = new AskAnswerModel();
                            // Fields are filled by ReflectionParsing.getObject from the JSON row,
                            // not by the explicit setters that addExperts uses.
                            ReflectionParsing.getObject(am,joa.getJSONObject(j));
                            list.add(am);
                        }
                        hmap.put(karr[i], list);
                    }
                }
            }
        } catch (JSONException e) {
            sb.append("获取专家列表失败，系统异常");
            e.printStackTrace();
        }
        return hmap;
    }

    /**
     * 搜索界面获取对应分组的数据
     *
     * @param groupid 分组id
     * @param pagesize     每页个数
     * @param absolutepage   页数
     * @param key     令牌
     */
    public static List<AskAnswerModel> getListForSearch(String groupid,int pagesize, int absolutepage,
                                                        String key, StringBuffer sb) {
        // Unlike getList, groupid is a string and sb may be null. A null reply adds nothing to sb,
        // and a parse error only prints the stack trace, so an empty list alone can mean either no
        // matches or a failure.
        List<AskAnswerModel> list = new ArrayList<AskAnswerModel>();
        JSONObject job = new JSONObject();
        try {
            job.put("action", "getexperts");
            job.put("groupid", groupid);
            job.put("key", key);
            job.put("pagesize", pagesize);
            job.put("absolutepage", absolutepage);
            String result = myURLConnection("http://app.eduportal.example/api.php?op=question", job.toString());
            if(result!=null){
                JSONObject rjob = new JSONObject(result);
                JSONObject action = rjob.getJSONObject("action");
                if (!"ok".equals(action.optString("result"))) {
                    // This guard lets callers pass null for sb and ignore the server message.
                    if (sb != null) {
                        sb.append(action.optString("message"));
                    }
                } else {
                    // The page total is published to SearchAskAnswerActivity before the rows are
                    // parsed; a non-numeric pagecount throws NumberFormatException, which the
                    // JSONException handler does not catch.
                    SearchAskAnswerActivity.pageCount=Integer.parseInt(action.getString("pagecount"));
                    addExperts(rjob.getJSONArray("dataset"), list);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
    /**
     * 专家列表：dataset 中每项为一位专家
     */
    private static void addExperts(JSONArray joa, List<AskAnswerModel> list) throws JSONException {
        // Every key is read with getString, so a row missing any of the seven fields throws
        // JSONException and stops the loop, leaving earlier rows already in the caller's list.
        for (int i = 0; i < joa.length(); i++) {
            JSONObject jo = joa.getJSONObject(i);
            AskAnswerModel am = new AskAnswerModel();
            am.setUserid(jo.getString("userid"));
            am.setQuestion(jo.getString("question"));
            am.setFlowers(jo.getString("flowers"));
            am.setGroupid(jo.getString("groupid"));
            am.setNickname(jo.getString("nickname"));
            am.setPortrait(jo.getString("portrait"));
            am.setExtra_field(jo.getString("extra_field"));
            list.add(am);
        }
    }
    /**
     * 获取对应分组的专家列表
     *
     * @param groupid 分组id
     * @param pagesize     每页个数
     * @param absolutepage   页数
     * @param key     关键字
     * @param sb      异常提示
     */
    public static List<AskAnswerModel> getList(int groupid, int pagesize, int absolutepage,
                                               String key, StringBuffer sb) {
        // sb must be non-null here, since all three failure paths append to it without a check.
        List<AskAnswerModel> list = new ArrayList<AskAnswerModel>();
        JSONObject job = new JSONObject();
        try {
            job.put("action", "getexperts");
            job.put("groupid", groupid);
            job.put("key", key);
            job.put("pagesize", pagesize);
            job.put("absolutepage", absolutepage);
            String result = myURLConnection("http://app.eduportal.example/api.php?op=question", job.toString());
            if (result == null) {
                sb.append("获取专家列表失败，请检查网络");
            } else {
                JSONObject rjob = new JSONObject(result);
                JSONObject action = rjob.getJSONObject("action");
                if (!"ok".equals(action.optString("result"))) {
                    sb.append(action.optString("message"));
                } else {
                    // pagecount arrives as a string and is parsed here, so a non-numeric value
                    // throws NumberFormatException past the JSONException handler.
                    int pageCount = Integer.parseInt(action.getString("pagecount"));
                    // Group 2 feeds the left fragment, and every other id, e.g. 3, updates the
                    // right fragment's pageCount, so both fragments share this one request path.
                    if (groupid == 2) {
                        AskAnswerLeftFragment.pageCount = pageCount;
                    } else {
                        AskAnswerRightFragment.pageCount = pageCount;
                    }
                    // dataset is a flat array here, unlike getallexperts, where it is keyed by
                    // group.
                    addExperts(rjob.getJSONArray("dataset"), list);
                }
            }
        } catch (JSONException e) {
            sb.append("获取专家列表失败，系统异常");
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获取与指定用户的咨询记录，每页按时间先后排列
     *
     * @param tokenid 身份令牌
     * @param userid 对方用户id
     * @param pagesize 每页个数
     * @param absolutepage 页数，1为最新一页
     * @param isread 是否同时标记为已读
     * @param sb 异常提示
     * @return 咨询记录
     */
    public static List<AskAnswerRecordModel> getRecore(String tokenid, String userid, int pagesize,
                                                       int absolutepage, boolean isread, StringBuffer sb) {
        // Stays empty on every failure, and the reason is appended to sb, which must therefore be
        // non-null.
        List<AskAnswerRecordModel> list = new ArrayList<AskAnswerRecordModel>();
        JSONObject job = new JSONObject();
        try {
            job.put("action", "getrecord");
            job.put("tokenid", tokenid);
            job.put("userid", userid);
            job.put("pagesize", pagesize);
            job.put("absolutepage", absolutepage);
            // The flag is sent as an integer: true becomes 1 and false becomes 0.
            job.put("isread", isread ? 1 : 0);
            String result = myURLConnection("http://app.eduportal.example/api.php?op=question", job.toString());
            if (result == null) {
                sb.append("获取咨询记录失败，请检查网络");
            } else {
                JSONObject rjob = new JSONObject(result);
                JSONObject action = rjob.getJSONObject("action");
                if (!"ok".equals(action.optString("result"))) {
                    sb.append(action.optString("message"));
                } else {
                    // AskAnsweRecordrActivity.pageCount is set only on success, so a failed call
                    // leaves the previous count in place.
                    AskAnsweRecordrActivity.pageCount = Integer.parseInt(action.getString("pagecount"));
                    JSONArray joa = rjob.getJSONArray("dataset");
                    // Rows are appended in the order the server sends them; no sorting is done
                    // here.
                    for (int i = 0; i < joa.length(); i++) {
                        JSONObject jo = joa.getJSONObject(i);
                        AskAnswerRecordModel am = new AskAnswerRecordModel();
                        am.setAnswer(jo.getString("answer"));
                        am.setContent(jo.getString("content"));
                        am.setNickname(jo.getString("nickname"));
                        am.setPortrait(jo.getString("portrait"));
                        am.setReceiveid(jo.getString("receiveid"));
                        am.setSendid(jo.getString("sendid"));
                        am.setTime(jo.getString("time"));
                        am.setType(jo.getString("type"));
                        list.add(am);
                    }
                }
            }
        } catch (JSONException e) {
            sb.append("获取咨询记录失败，系统异常");
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 更新最后阅读消息时间记录
     * @param sendid
     * @param receiveid
     * @param lasttime
     */
    public static void setquestionread(String sendid,String receiveid,String lasttime){
        // Sends the read marker and only logs the reply; the caller gets no result, and a null
        // reply is logged as "null".
        try {
            JSONObject params = new JSONObject();
            params.put("action", "setquestionread");
            params.put("sendid", sendid);
            params.put("receiveid", receiveid);
            // The lasttime argument is sent under the key "endtime".
            params.put("endtime", lasttime);
            String reuslt=myURLConnection("http://app.eduportal.example/api.php?op=question",params.toString());
            Log.i("Application", "setquestionread:"+reuslt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 上传图片
     *
     * @param filePath
     *            文件路径
     */
    public static String uploadImg(String filePath) {
        // Both upload wrappers share upload(), and only the endpoint differs.
        return upload(filePath,"http://app.eduportal.example/api.php?op=uploadimg");
    }

    /**
     * 上传音频
     *
     * @param filePath
     *            文件路径
     */
    public static String uploadAudio(String filePath) {
        // The returned string is still read from the reply's "imgurl" field, as it is for images.
        return upload(filePath,"http://app.eduportal.example/api.php?op=uploadvoice");
    }

    /**
     * 上传文件
     *
     * @param filePath
     *            文件路径
     * @param HOST
     *            服务器路径
     */
    private static String upload(String filePath, String HOST){
        // end, twoHyphens and boundary form the multipart framing: the part opens with "--" +
        // boundary + CRLF and the body closes with "--" + boundary + "--" + CRLF, and the boundary
        // must match the one declared in Content-Type.
        String end = "\r\n";
        String twoHyphens = "--";
        String boundary = "******";
        // Stays empty when any step throws, so on network, file or JSON errors callers see an
        // empty string instead of an exception.
        String imageurl = "";
        try {

            // 统一资源
            URL url = new URL(HOST);
            // The connection is opened here rather than through myURLConnection because the body
            // is binary multipart, not a JSON string.
            HttpURLConnection httpURLConnection = (HttpURLConnection) url
                    .openConnection();
            // 设置是否从httpUrlConnection读入，默认情况下是true;
            httpURLConnection.setDoInput(true);
            // 设置是否向httpUrlConnection输出
            httpURLConnection.setDoOutput(true);
            // Post 请求不能使用缓存
            httpURLConnection.setUseCaches(false);
            // 设定请求的方法为"POST"，默认是GET
            httpURLConnection.setRequestMethod("POST");
            // 设置请求的字段
            httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
            // 设置字符编码
            httpURLConnection.setRequestProperty("Charset", "UTF-8");
            // 设置字符编码连接参数
            httpURLConnection.setRequestProperty("Content-Type",
                    "multipart/form-data;" + "boundary=" + boundary);
            // 建立输出流，并写入数据
            DataOutputStream dos = new DataOutputStream(
                    httpURLConnection.getOutputStream());
            // 分界符
            dos.writeBytes(twoHyphens + boundary + end);
            // Only the part after the last "/" is sent as the filename, e.g. "/sdcard/pic/a.jpg"
            // gives "a.jpg"; with no "/", lastIndexOf returns -1, so the whole path is used.
            dos.writeBytes("Content-Disposition: form-data; "
                    + "name=\"uploadedfile\"; filename=\""
                    + filePath.substring(filePath.lastIndexOf("/") + 1)
                    + "\"" + end);
            // 换行
            dos.writeBytes(end);
            // The file is streamed in 8192-byte chunks, so it is never held in memory whole; a
            // missing file throws and the catch below makes the result "".
            FileInputStream fis = new FileInputStream(filePath);
            byte[] buffer = new byte[8192];
            int count = 0;
            // 读出文件内容
            while ((count = fis.read(buffer)) != -1) {
                // 写入数据
                dos.write(buffer, 0, count);
            }
            fis.close();
            // 换行
            dos.writeBytes(end);
            // The trailing "--" marks the closing boundary after the only part.
            dos.writeBytes(twoHyphens + boundary + twoHyphens + end);
            dos.flush();
            // 获取输入流，返回内容相应
            InputStream is = httpURLConnection.getInputStream();
            // The response is decoded as UTF-8 and only its first line is read, so the JSON reply
            // must arrive on a single line.
            InputStreamReader isr = new InputStreamReader(is, "utf-8");
            BufferedReader br = new BufferedReader(isr);
            // 返回内容

            String result = br.readLine();
            // 关闭数据流
            dos.close();
            is.close();
            // The uploaded file's address is taken from action.imgurl without checking
            // action.result; a reply lacking imgurl throws and leaves imageurl empty.
            JSONObject action=null;
            JSONObject mBaseJsonObject=new JSONObject(result);
            action=mBaseJsonObject.getJSONObject("action");
            imageurl=action.getString("imgurl");

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("123", e.toString());
        }
        return imageurl;
    }
    /**
     * 获取专家详细信息
     *
     * @param tokenid 身份令牌
     * @param userid 专家id
     * @param sb 异常
     * @return 专家详细信息
     */
    public static ExpertInfoModel getexpertinfo(String tokenid,String userid,StringBuffer sb) {
        // Stays null unless every field below parses; on JSONException it is reset to null, so a
        // partly filled model is never returned.
        ExpertInfoModel model=null;
        try {
            JSONObject params = new JSONObject();
            params.put("action", "getexpertinfo");
            params.put("tokenid", tokenid);
            params.put("userid", userid);
            String reuslt=myURLConnection("http://app.eduportal.example/api.php?op=expert",params.toString());
            Log.i("Application", "setquestionread:"+reuslt);
            // A reply that FrameUtilClass.isEmpty reports as empty counts as a network failure.
            if(FrameUtilClass.isEmpty(reuslt)){
                sb.append("获取专家信息失败，请检查网络");
            }else{
                JSONObject rjob = new JSONObject(reuslt);
                model=new ExpertInfoModel();
                // The profile fields sit directly inside "action", not in a dataset, and result is
                // copied into the model instead of being checked, so a non-ok reply that still has
                // every field yields a model.
                JSONObject job = rjob.getJSONObject("action");
                model.setAnswer(job.getString("answer"));
                model.setBackground(job.getString("background"));
                model.setDescription(job.getString("description"));
                model.setDiary(job.getString("diary"));
                model.setFlowers(job.getString("flowers"));
                model.setGallery(job.getString("gallery"));
                model.setIsflowers(job.getString("isflowers"));
                model.setResult(job.getString("result"));
                model.setVistor(job.getString("vistor"));
                model.setExtra_field(job.getString("extra_field"));
                model.setPortrait(job.getString("portrait"));
                model.setNickname(job.getString("nickname"));
            }

        } catch (JSONException e) {
            // Parse errors reuse the network-failure text of an empty reply.
            sb.append("获取专家信息失败，请检查网络");
            e.printStackTrace();
            model=null;
        }
        return model;
    }

    /**
     * 专家花
     *
     * @param tokenid 身份令牌
     * @param flowersid 专家用户id
     * @param sb 异常提示
     * @return 花朵
     */
    public static String addflower(String tokenid, String flowersid, StringBuffer sb){
        // Holds the updated flower count from the reply and stays null on any failure, so a null
        // return comes with text appended to sb.
        String s= null;
        try {
            JSONObject params = new JSONObject();
            params.put("action", "addflower");
            params.put("tokenid",tokenid);
            params.put("flowersid", flowersid);
            String result = myURLConnection("http://app.eduportal.example/api.php?op=common",params.toString());
            if(FrameUtilClass.isEmpty(result)){
                sb.append("献花失败，请检查网络");
            }else{
                JSONObject job = new JSONObject(result);
                JSONObject ajob=job.getJSONObject("action");
                // opt returns the raw value, and equals matches only when result is the string
                // "ok".
                if("ok".equals(ajob.opt("result"))){
                    s=ajob.getString("flowers");
                }else{
                    sb.append(ajob.getString("message"));
                }
            }
        } catch (JSONException e) {
            sb.append("献花失败，系统异常");
            e.printStackTrace();
        }
        return s;
    }

    /**
     * 获取专家日志列表
     *
     * @param tokenid 身份令牌
     * @param userid 专家id
     * @param pagesize 每页个数
     * @param absolutepage 页数
     * @return 日志列表
     */
    public static List<SquareModel> getExpertLogList(String tokenid,String userid, int pagesize, int absolutepage) {
        // There is no StringBuffer: a network failure, a non-ok result or a parse error all return
        // the list built so far, usually empty.
        List<SquareModel> list = new ArrayList<SquareModel>();
        JSONObject job = new JSONObject();
        try {
            job.put("action", "getdiary");
            job.put("tokenid",tokenid);
            job.put("userid", userid);
            job.put("pagesize", pagesize);
            job.put("absolutepage",absolutepage);
            String result=myURLConnection("http://app.eduportal.example/api.php?op=expert",job.toString());
            if(result!=null){
                JSONObject rjob = new JSONObject(result);
                JSONObject action = rjob.getJSONObject("action");
                if ("ok".equals(action.opt("result"))) {
                    // Three static counters are written before rows are parsed, and
                    // PersonalInfoActivity2.recordcount receives the same recordcount as the diary
                    // fragment.
                    PersonalInfoDiaryFragment.pageCount=action.getInt("pagecount");
                    PersonalInfoDiaryFragment.recordcount=action.getInt("recordcount");
                    PersonalInfoActivity2.recordcount=action.getInt("recordcount");
                    JSONArray joa=rjob.getJSONArray("dataset");
                    for(int i=0;i<joa.length();i++){
                        JSONObject jb=joa.getJSONObject(i);
                        SquareModel s=new SquareModel();
                        s.setComment(jb.getString("comment"));
                        s.setContent(jb.getString("content"));
                        // Each diary's gallery becomes a list of maps keyed "thumb" and
                        // "original"; a missing gallery array throws and ends parsing for this row
                        // and all later ones.
                        JSONArray joay=jb.getJSONArray("gallery");
                        List<HashMap<String, String>> hl=new ArrayList<HashMap<String, String>>();
                        for(int j=0;j<joay.length();j++){
                            JSONObject jay=joay.getJSONObject(j);
                            HashMap<String, String> hmap=new HashMap<String, String>();
                            hmap.put("thumb", jay.getString("thumb"));
                            hmap.put("original", jay.getString("original"));
                            hl.add(hmap);
                        }
                        s.setGallery(hl);
                        s.setId(jb.getString("id"));
                        s.setInputtime(jb.getString("inputtime"));
                        s.setIsfavorite(jb.getString("isfavorite"));
                        s.setIspraise(jb.getString("ispraise"));
                        s.setShare(jb.getString("share"));
                        s.setPoints(jb.getString("points"));
                        list.add(s);
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获取专家相册列表
     *
     * @param userid 专家id
     * @param pagesize 每页个数
     * @param absolutepage 页数
     * @return 相册列表
     */
    public static List<PhotoModel> getExpertPhotoList(String userid, int pagesize, int absolutepage) {
        // As with the diary list, failures return the list built so far.
        List<PhotoModel> list = new ArrayList<PhotoModel>();
        JSONObject job = new JSONObject();
        try {
            job.put("action", "gallery");
            job.put("userid",userid);
            job.put("pagesize",pagesize);
            job.put("absolutepage", absolutepage);
            String result=myURLConnection("http://app.eduportal.example/api.php?op=expert",job.toString());
            if(result!=null){
                JSONObject rjob = new JSONObject(result);
                JSONObject action = rjob.getJSONObject("action");
                if ("ok".equals(action.opt("result"))) {
                    // Only recordcount is published, to PersonalInfoPhotoAlbum and as
                    // PersonalInfoActivity2.xiangceCount; no page count is read for photos.
                    PersonalInfoPhotoAlbum.recordcount=action.getInt("recordcount");
                    PersonalInfoActivity2.xiangceCount=action.getInt("recordcount");
                    JSONArray joa=rjob.getJSONArray("dataset");
                    for(int i=0;i<joa.length();i++){
                        JSONObject jb=joa.getJSONObject(i);
                        PhotoModel s=new PhotoModel();
                        s.setId(jb.getString("id"));
                        s.setOriginal(jb.getString("original"));
                        s.setThumb(jb.getString("thumb"));
                        list.add(s);
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获取专家最近来访用户列表
     *
     * @param userid 专家用户id
     * @param pagesize 每页个数
     * @param absolutepage 页数
     * @param sb 异常信息
     * @return 最近来访用户列表
     */
    public static List<ExpertVisitorModel> getExpertVisitorList(String userid, int pagesize, int absolutepage, StringBuffer sb) {
        // Failures are reported through sb, which must be non-null.
        List<ExpertVisitorModel> list = new ArrayList<ExpertVisitorModel>();
        JSONObject job = new JSONObject();
        try {
            job.put("action", "getvistor");
            job.put("userid",userid);
            job.put("pagesize",pagesize);
            job.put("absolutepage",absolutepage);

            String result=myURLConnection("http://app.eduportal.example/api.php?op=expert",job.toString());
            if(FrameUtilClass.isEmpty(result)){
                sb.append("获取访客失败，请检查网络");
            }else{
                JSONObject rjob = new JSONObject(result);
                JSONObject action = rjob.getJSONObject("action");
                if ("ok".equals(action.opt("result"))) {
                    // On success four counters are published before rows are parsed, and
                    // PersonalInfoActivity2.fangkeCount mirrors recordcount.
                    PersonalInfoVisitorFragment.recordcount=action.getInt("recordcount");
                    PersonalInfoVisitorFragment.todaycount=action.getInt("todaycount");
                    PersonalInfoVisitorFragment.pageCount=action.getInt("pagecount");
                    PersonalInfoActivity2.fangkeCount=action.getInt("recordcount");
                    JSONArray joa=rjob.getJSONArray("dataset");
                    for(int i=0;i<joa.length();i++){
                        JSONObject djob=joa.getJSONObject(i);
                        ExpertVisitorModel e=new ExpertVisitorModel();
                        // groupid is read with optString, so a row without it still parses; every
                        // other field is required.
                        e.setGroupid(djob.optString("groupid"));
                        e.setId(djob.getString("id"));
                        e.setInputtime(djob.getString("inputtime"));
                        e.setNickname(djob.getString("nickname"));
                        e.setPortrait(djob.getString("portrait"));
                        e.setUserid(djob.getString("userid"));
                        e.setVisitorid(djob.getString("visitorid"));
                        list.add(e);
                    }
                }
                else
                {
                    // getString makes message required; a non-ok reply without one throws, and the
                    // catch appends the network text instead.
                    sb.append(action.getString("message"));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            sb.append("获取访客失败，请检查网络");
        }
        return list;
    }

    /**
     * 获取小秘书id
     *
     * @param tokenid 用户id
     * @param sb 异常提示
     * @return 小秘书id
     */
    public static String getsecretaryid(String tokenid, StringBuffer sb){
        // Null on any failure; a malformed reply only prints the stack trace, so null can come
        // back with sb unchanged.
        String s=null;
        JSONObject job = new JSONObject();
        try {
            job.put("action", "getsecretaryid");
            job.put("tokenid",tokenid);
            String result=myURLConnection("http://app.eduportal.example/api.php?op=question",job.toString());
            if(FrameUtilClass.isEmpty(result)){
                sb.append("获取小秘书失败，请检查网络");
            }else{
                JSONObject action =new JSONObject(result).getJSONObject("action");
                if(!"ok".equals(action.opt("result"))){
                    sb.append(action.getString("message"));
                }else{
                    s=action.getString("secretaryid");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     *获取一个或多个用户信息
     *
     * @param id
     *            id以逗号隔开 "324,345,565"
     */
    public static HashMap<String, ChatHelpModel> getalluserinfoHmap(String id) {
        // Returns null, not an empty map, when the reply is empty, while a parse error returns the
        // map with the ids handled so far.
        HashMap<String,ChatHelpModel> hmap=new HashMap<String,ChatHelpModel>();
        try {
            JSONObject job = new JSONObject();
            job.put("action", "getalluserinfo");
            job.put("userid", id);
            String result = myURLConnection("http://app.eduportal.example/api.php?op=member", job.toString());

            if(FrameUtilClass.isEmpty(result)){
                hmap=null;
            }else{
                JSONObject action=new JSONObject(result).getJSONObject("action");
                // Ids are used verbatim as keys into the action object, so "324,345" looks up
                // "324" and then "345"; a space after a comma becomes part of the key, and any id
                // the reply lacks throws and stops the loop.
                String[] idArr=id.split(",");
                for(String string:idArr){
                    JSONObject pjob=action.getJSONObject(string);
                    ChatHelpModel chm=new ChatHelpModel();
                    ReflectionParsing.getObject(chm, pjob);
                    // The id and the local fetch time in milliseconds are set after reflection
                    // parsing, so they replace any values the reply carried.
                    chm.setId(string);
                    chm.setDate(""+System.currentTimeMillis());
                    hmap.put(string, chm);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hmap;
    }

    /**
     * 获取一个用户信息
     *
     * @param id
     */
    public static ChatHelpModel getalluserinfo(String id){
        // Passes the whole id string on but returns only the first id's model, e.g. "324,345"
        // fetches both and returns the entry for "324".
        ChatHelpModel model=null;
        try {
            String[] idarr=id.split(",");
            // A null map from an empty reply makes get throw; the empty catch turns that and any
            // other exception into a null return.
            model=getalluserinfoHmap(id).get(idarr[0]);
        }catch (Exception e){}

        return model;
    }

    /**
     * 获取指定群组信息
     *
     * @param type       类别
     * @param hxid 环信id
     * @param sb   异常提示
     * @return 指定群组信息 ,没有的话为null
     */
    public static GroupListModel getGroupModel(String type, String hxid,
                                               StringBuffer sb) {
        // Reassigned for every dataset row, so the result is the last row's model, or null when
        // the dataset is empty or the request fails.
        GroupListModel glm = null;
        JSONObject params = new JSONObject();
        try {
            params.put("action", "list");
            params.put("types", type);
            params.put("hxid", hxid);
            String result = myURLConnection("http://app.eduportal.example/api.php?op=getgroup",
                    params.toString());
            if (FrameUtilClass.isEmpty(result)) {
                sb.append("获取群组信息失败，请检查网络");
            } else {
                JSONObject action = new JSONObject(result)
                        .getJSONObject("action");
                if (!"ok".equals(action.opt("result"))) {
                    sb.append(action.getString("message"));
                } else {
                    // In group replies the dataset array sits inside "action", not at the top
                    // level as in the expert calls.
                    JSONArray joa = action.getJSONArray("dataset");
                    for (int i = 0; i < joa.length(); i++) {
                        JSONObject job = joa.getJSONObject(i);
                        glm = new GroupListModel();
                        ReflectionParsing.getObject(glm,job);

                    }
                }
            }

        } catch (JSONException e) {
            sb.append("获取群组信息失败，系统异常");
            e.printStackTrace();
        }
        return glm;
    }

    /**
     * 获取群组列表
     *
     * @param type 类别
     * @param sb 异常提示
     * @return 群组列表
     */

    public static List<GroupListModel> getGroupListModel(String type,
                                               StringBuffer sb) {
        // Same request as getGroupModel without hxid; each row becomes its own model, kept in
        // server order.
        List<GroupListModel> list = new ArrayList<GroupListModel>();
        JSONObject params = new JSONObject();
        try {
            params.put("action", "list");
            params.put("types", type);
            String result = myURLConnection("http://app.eduportal.example/api.php?op=getgroup",
                    params.toString());
            if (FrameUtilClass.isEmpty(result)) {
                sb.append("获取群组列表失败，请检查网络");
            } else {
                JSONObject action = new JSONObject(result)
                        .getJSONObject("action");
                if (!"ok".equals(action.opt("result"))) {
                    sb.append(action.getString("message"));
                } else {
                    JSONArray joa = action.getJSONArray("dataset");
                    for (int i = 0; i < joa.length(); i++) {
                        JSONObject job = joa.getJSONObject(i);
                        GroupListModel gl = new GroupListModel();
                        ReflectionParsing.getObject(gl,job);
                        list.add(gl);
                    }
                }
            }

        } catch (JSONException e) {
            // A parse error keeps the rows added before it, so the list can be partial when sb
            // holds this message.
            sb.append("获取群组信息失败，系统异常");
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 发送消息
     *
     * @param sendId
     * @param receiveId
     * @param content
     * @param type
     */
    public static void sendMessage(String sendId, String receiveId,
                                   String content,String type) {
        // Parameter keys here are camelCase ("sendId", "receiveId"), unlike the lowercase keys of
        // setquestionread. The reply is only logged, and String.valueOf renders a null reply as
        // "null".
        JSONObject params = new JSONObject();
        try {
            params.put("action", "postmsg");
            params.put("sendId", sendId);
            params.put("receiveId", receiveId);
            params.put("content", content);
            params.put("type",type);
            String reuslt = myURLConnection("http://app.eduportal.example/api.php?op=postmsgs",
                    params.toString());
            Log.i("sendMessage", String.valueOf(reuslt));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
