/*
 * Every request method ends in the private connect, which opens one HttpURLConnection, writes an
 * optional UTF-8 body, and returns the reply as text or null. Form posts are built from name-value
 * pairs. The column helpers build a JSON object and post it to UrlManager.BASE_URL plus "column".
 * checkResult turns a reply into a status code and appends a message.
 */
package com.dalletec.app.network;

import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.UrlManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 网络请求基类：GET/POST 请求及返回结果检查
 */
public class BaseNetwork {

    /**
     * 10000 ms, applied separately to connecting and to each blocking read, so a slow reply can
     * take longer than ten seconds in total.
     */
    private static final int TIMEOUT = 10 * 1000;

    /**
     * GET 请求
     */
    public static String myURLConnection(String url) {
        return connect(url, "GET", null, null, null);
    }

    /**
     * POST JSON
     */
    public static String myURLConnection(String url, String json) {
        // Sends the string as a JSON body with no token. The three-String overload sends form
        // content instead, so the argument count picks the content type.
        return connect(url, "POST", "application/json; charset=utf-8", json, null);
    }

    /**
     * POST 表单，参数按列表顺序，每项为 {名称, 值}
     */
    public static String myURLConnection(String url, List<String[]> params) {
        return myURLConnection(url, params, null);
    }

    /**
     * POST 表单，带身份令牌
     */
    public static String myURLConnection(String url, List<String[]> params, String token) {
        // Joins URL-encoded name=value pairs with "&" and sends a null value as empty. For
        // {"a","1"} and {"b",null} the body is "a=1&b=". An empty list still POSTs an empty body.
        StringBuilder sb = new StringBuilder();
        try {
            for (String[] p : params) {
                if (sb.length() > 0) {
                    sb.append("&");
                }
                sb.append(URLEncoder.encode(p[0], "UTF-8")).append("=")
                        .append(URLEncoder.encode(p[1] == null ? "" : p[1], "UTF-8"));
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return myURLConnection(url, sb.toString(), token);
    }

    /**
     * POST 表单内容，带身份令牌
     */
    public static String myURLConnection(String url, String body, String token) {
        return connect(url, "POST", "application/x-www-form-urlencoded; charset=utf-8", body, token);
    }

    /**
     * GET 请求，带身份令牌
     */
    public static String myURLConnection1(String url, String token) {
        return connect(url, "GET", null, null, token);
    }

    /**
     * 发送请求，返回内容；网络异常或状态码不为200时返回null
     */
    private static String connect(String url, String method, String contentType, String body, String token) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod(method);
            conn.setUseCaches(false);
            // The token header is added only when the token is non-empty, so "" behaves like null.
            if (token != null && token.length() > 0) {
                conn.setRequestProperty("token", token);
            }
            if (body != null) {
                // The length is the UTF-8 byte count, not the char count, so a Chinese character
                // counts three. Fixed-length mode and Content-Type must be set before
                // getOutputStream.
                byte[] data = body.getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                conn.setFixedLengthStreamingMode(data.length);
                OutputStream os = conn.getOutputStream();
                os.write(data);
                os.close();
            }
            // Any status other than 200, including other 2xx codes, returns null without reading
            // the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // The reply is decoded once at the end, so a multi-byte character split across
            // 4096-byte chunks is still decoded correctly.
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            is.close();
            return bos.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 检查返回结果
     *
     * @param res 返回内容
     * @param sb  异常信息
     * @return 0成功，404网络异常，500数据异常，-1服务器返回的错误
     */
    public static int checkResult(String res, StringBuffer sb) {
        // sb is only appended to, never cleared, so a reused buffer keeps its earlier text.
        if (res == null) {
            sb.append("请检查网络");
            return 404;
        }
        Object json;
        try {
            json = new JSONTokener(res).nextValue();
        } catch (JSONException e) {
            json = null;
        }
        // Text that fails to parse, or that parses to a bare string or number, gives 500.
        if (!(json instanceof JSONObject) && !(json instanceof JSONArray)) {
            sb.append("数据异常");
            return 500;
        }
        // An array reply returns 0 unchecked. For an object, action is tested before error, so
        // {"action":{"result":"fail","message":"x"}} gives -1 with "x" and
        // {"error":{"message":"y"}} gives -1 with "y".
        if (json instanceof JSONObject) {
            JSONObject jo = (JSONObject) json;
            JSONObject action = jo.optJSONObject("action");
            if (action != null && "fail".equals(action.optString("result"))) {
                sb.append(action.optString("message"));
                return -1;
            }
            JSONObject error = jo.optJSONObject("error");
            if (error != null) {
                sb.append(error.optString("message"));
                return -1;
            }
        }
        return 0;
    }

    /**
     * 发送 column 请求，参数为成对的名称和值
     */
    private static String column(String... pairs) {
        // pairs must alternate name and value. An odd count fails on pairs[i + 1], and every
        // caller below passes an even count.
        JSONObject jo = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                jo.put(pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent as JSON with no token, so the result is null on a network failure or a non-200
        // status.
        return myURLConnection(UrlManager.BASE_URL + "column", jo.toString());
    }

    /**
     * 团队统计
     */
    public static String getTongji(String action, String userid, String page, String startDate,
                                   String endDate, String keyword) throws IOException {
        // column catches its own errors, so the IOException declared here is never thrown, though
        // callers must still handle it.
        return column("action", action, "userid", userid, "page", page, "start_date", startDate, "end_date", endDate, "keyword", keyword);
    }

    /**
     * 分享记录
     */
    public static String getFenxiang(String action, String userid, String page, String startDate,
                                     String endDate, String keyword, String kind) throws IOException {
        return column("action", action, "userid", userid, "page", page, "start_date", startDate, "end_date", endDate, "keyword", keyword, "kind", kind);
    }

    /**
     * 分享海报模板
     */
    public static String getTemplate() throws IOException {
        return column("action", "get_template");
    }

    /**
     * 栏目信息
     */
    public static String getColumnTitle(String tokenid) throws IOException {
        return column("action", "get_column_title", "tokenid", tokenid);
    }

    /**
     * 保存真实姓名
     */
    public static String setName(String name, String userid) throws IOException {
        return column("action", "set_name", "realname", name, "userid", userid);
    }

    /**
     * 保存任命
     */
    public static String setAppoint(String name, String userid) throws IOException {
        return column("action", "set_appoint", "realname", name, "userid", userid);
    }

    /**
     * 个人统计信息
     */
    public static String getPersonInfo(String action, String userid) throws IOException {
        return column("action", action, "userid", userid);
    }

    /**
     * 分享日志
     */
    public static String logShare(String type, String relationId, String typeRelation) throws IOException {
        // tokenid is read from FrameUtilClass each time this is called.
        return column("action", "log_share", "type", type, "relation_id", relationId, "type_relation", typeRelation, "tokenid", FrameUtilClass.getTokenid());
    }

    /**
     * 注销帐号
     */
    public static String canclelltion(String userid) throws IOException {
        return column("action", "cancellation", "userid", userid, "tokenid", FrameUtilClass.getTokenid());
    }

    /**
     * 分享内容
     */
    public static String wuURLConnection(String userid) throws IOException {
        return column("action", "getsharemsg", "userid", userid);
    }
}
