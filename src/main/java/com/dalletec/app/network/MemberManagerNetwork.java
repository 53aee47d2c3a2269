/*
 * Client calls for member accounts: login, registration, verification codes, password reset, phone
 * change, profile edits, online-school binding, image upload and a login-state check. Most methods
 * build a request, either a JSON object whose "action" key names the operation or a list of
 * name/value pairs, and send it through the inherited myURLConnection. They then read the reply's
 * "action" object and treat its "result" of "ok" (or, in some methods, anything but "fail") as
 * success. Failures come back as an empty or partly filled model, null or false, and the reason is
 * appended to a caller's StringBuffer or stored in the static strErr. loginUserState and
 * FrameUtilClass.publicMemberInfo are shared state: newLogin, exitLogin and getUserState write the
 * state, and getUserState may clear the profile that getShareMsg reads.
 */
package com.dalletec.app.network;

import android.util.Log;

import com.google.gson.Gson;
import com.dalletec.app.model.CountryModel;
import com.dalletec.app.model.ImageCodeModel;
import com.dalletec.app.model.MemberInfoModel;
import com.dalletec.app.model.SchoolUserinfoModel;
import com.dalletec.app.model.ShareModel;
import com.dalletec.app.util.BitmapManager;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.UrlManager;
import com.dalletec.app.util.UserState;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberManagerNetwork extends BaseNetwork {
    /**
     * Shared last-error text. verifycode, memberRegister, modifyinfo and modifyUserHeadinfo
     * overwrite it with the server's message on a "fail" result. Nothing in this class resets it,
     * so it can still hold a message from an earlier call.
     */
    public static String strErr = "信息获取失败";

    /**
     * Built once when the class loads. Only bindschool and modifyinfoByAll post to this endpoint.
     */
    private static String memberUrl = UrlManager.BASE_URL + "member";
    /**
     * Compared with the reply's result in verifycode and memberRegister, which treat any result
     * other than "fail" as success. Most other methods instead require "ok", so a reply with some
     * third value succeeds in the first group and fails in the second.
     */
    public static final String FAIL = "fail";
    /**
     * Starts as NOTLOGIN. newLogin sets NORMAL on a fully parsed success, exitLogin sets NOTLOGIN,
     * and getUserState can set any state; callers read it through getLoginState.
     */
    private static UserState loginUserState = UserState.NOTLOGIN;// 用户当前状态

    /**
     * Returns a new model on every path. With no reply, result and message stay unset. On a
     * non-"ok" result only result and message are filled; on "ok" every profile field is read.
     * Each getString throws JSONException when its key is absent, and the catch then returns the
     * model filled up to that key.
     */
    public static MemberInfoModel memberLogin(String username, String password) {
        MemberInfoModel mm = new MemberInfoModel();
        String json;
        try {
            JSONObject jo = new JSONObject();
            jo.put("action", "userlogin");
            jo.put("username", username);
            // The password is hashed with FrameUtilClass.getMD5 before it goes into the request.
            // memberRegister and the reset methods send their password argument unchanged.
            jo.put("password", FrameUtilClass.getMD5(password));

            json = myURLConnection(UrlManager.USER_LOGIN, jo.toString());
            if (json == null)
                return mm;
            JSONObject jo2 = new JSONObject(json);
            JSONObject jo3 = jo2.getJSONObject("action");

            mm.setResult(jo3.optString("result"));
            mm.setMessage(jo3.optString("message"));

            // Stops before the profile fields, so the caller tells failure apart by the result it
            // reads back from the model.
            if (!"ok".equals(mm.getResult()))
                return mm;

            mm.setBackground(jo3.getString("background"));
            mm.setBirthday(jo3.getString("birthday"));
            mm.setCity(jo3.getString("city"));
            mm.setDescription(jo3.getString("description"));
            mm.setEmail(jo3.getString("email"));
            mm.setExtra_field(jo3.getString("extra_field"));
            mm.setGroupid(jo3.getString("groupid"));
            mm.setMessage(jo3.getString("message"));
            mm.setNickname(jo3.getString("nickname"));
            mm.setNoread(jo3.getString("noread"));
            mm.setPortrait(jo3.getString("portrait"));
            mm.setProvince(jo3.getString("province"));
            mm.setRealname(jo3.getString("realname"));
            mm.setSex(jo3.getString("sex"));
            mm.setTokenid(jo3.getString("tokenid"));
            mm.setUserid(jo3.getString("userid"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mm;
    }

    /**
     * 获取分享内容
     */
    public static ShareModel getShareMsg() {
        // Reads the user id from FrameUtilClass.publicMemberInfo, so a profile must be loaded
        // first; getUserState sets that field to null whenever the state is not NORMAL. The
        // returned model has only result and message filled unless the result is "ok".
        ShareModel sm = new ShareModel();
        String json;
        try {
            try {
                // wuURLConnection is the one call in this class that declares IOException. That
                // exception is caught here and handled like an empty reply, returning an unfilled
                // model.
                json = wuURLConnection(
                        FrameUtilClass.publicMemberInfo.getUserid());
                Log.d("brellhaven", "getShareMsg: " + json);
            } catch (IOException e) {
                json = null;
                e.printStackTrace();
            }
            if (json == null)
                return sm;
            JSONObject jo2 = new JSONObject(json);
            JSONObject jo3 = jo2.getJSONObject("action");
            sm.setResult(jo3.optString("result"));
            sm.setMessage(jo3.optString("message"));

            if (!"ok".equals(sm.getResult()))
                return sm;

            sm.setDescription(jo3.getString("description"));
            sm.setImage(jo3.getString("image"));
            sm.setTitle(jo3.getString("title"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sm;
    }

    /**
     * Fills only result, nickname and portrait. Message is never read, so a failed lookup shows up
     * only as a result other than "ok".
     */
    public static MemberInfoModel getMemberInfo(String userid) {
        MemberInfoModel mm = new MemberInfoModel();
        String json;
        try {
            JSONObject jo = new JSONObject();
            jo.put("action", "getuserinfo");
            jo.put("userid", userid);

            json = myURLConnection(UrlManager.USER_LOGIN, jo.toString());
            if (json == null)
                return mm;
            JSONObject jo2 = new JSONObject(json);
            JSONObject jo3 = jo2.getJSONObject("action");
            mm.setResult(jo3.optString("result"));
            if (!"ok".equals(mm.getResult()))
                return mm;
            mm.setNickname(jo3.getString("nickname"));
            mm.setPortrait(jo3.getString("portrait"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mm;
    }

    /**
     * Sends mobileCode under the key "username". Returns null when there is no reply, the result
     * is "fail" or parsing fails, and otherwise a model holding only the verification code. buffer
     * may be null; when it is given, the server's message is appended on "fail".
     */
    public static MemberInfoModel verifycode(String mobileCode, StringBuffer buffer) {
        MemberInfoModel mm = new MemberInfoModel();
        String json;
        try {
            JSONObject jo = new JSONObject();
            jo.put("action", "verifycode");
            jo.put("username", mobileCode);

            json = myURLConnection(UrlManager.USER_LOGIN, jo.toString());
            if (json == null)
                return null;
            JSONObject a1 = new JSONObject(json);

            JSONObject jo3 = a1.getJSONObject("action");
            // Any result other than "fail", including a missing one, falls through and reads
            // "code". A missing "code" key then throws and returns null.
            if (FAIL.equals(jo3.getString("result"))) {
                strErr = jo3.getString("message");
                if (buffer != null)
                    buffer.append(jo3.getString("message"));
                return null;
            }
            mm.setVerifycode(jo3.getString("code"));
            return mm;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns false when there is no reply, the result is "fail" or parsing fails, and true for
     * every other result. The server message goes to strErr, and also to buffer when buffer is not
     * null.
     */
    public static boolean memberRegister(String username, String password,
                                         String nickname, String code, StringBuffer buffer) {
        String json;
        try {
            JSONObject jo = new JSONObject();
            jo.put("action", "register");
            jo.put("username", username);
            jo.put("password", password);
            jo.put("nickname", nickname);
            jo.put("code", code);
            json = myURLConnection(UrlManager.USER_LOGIN, jo.toString());
            Log.i("Tamsin", "url:" + UrlManager.USER_LOGIN + "json:" + json);
            if (json == null)
                return false;
            JSONObject a1 = new JSONObject(json);

            JSONObject jo3 = a1.getJSONObject("action");
            if (FAIL.equals(jo3.getString("result"))) {
                strErr = jo3.getString("message");
                Log.i("Tamsin", "jk" + strErr);
                if (buffer != null)
                    buffer.append(jo3.getString("message"));
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 得到地区编码
     */
    public static List<CountryModel> get_country_code(StringBuffer sb) {
        // sb must not be null, because every failure path appends to it. The list comes back empty
        // on failure and keeps the server's order on success.
        JSONObject jo = new JSONObject();
        List<CountryModel> list = new ArrayList<>();
        try {
            jo.put("action", "get_country_code");
            String json = myURLConnection(UrlManager.get_country_code, jo.toString());
            Log.i("get_country_code123", UrlManager.get_country_code);
            Log.i("get_country_code123", json + "");
            if (FrameUtilClass.isEmpty(json)) {
                sb.append("获取国家级区号，请检查网络！");
                return list;
            }
            JSONObject action = new JSONObject(json).getJSONObject("action");
            // opt returns the raw value, so the comparison succeeds only when "result" is the
            // string "ok".
            if ("ok".equals(action.opt("result"))) {
                JSONArray data = action.optJSONArray("dataset");
                // Each dataset entry must carry country_name, icode and id. A missing key throws,
                // the catch appends the error text, and the entries added so far are still
                // returned.
                for (int i = 0; i < data.length(); i++) {
                    JSONObject jo1 = data.getJSONObject(i);
                    CountryModel cm = new CountryModel();
                    cm.setCountry_name(jo1.getString("country_name"));
                    cm.setIcode(jo1.getString("icode"));
                    cm.setId(jo1.getString("id"));
                    list.add(cm);
                }
            } else {
                sb.append(action.getString("message"));
            }
        } catch (JSONException e) {
            sb.append("获取国家级区号，系统异常！");
            e.printStackTrace();
            Log.i("get_country_code123", e.getMessage());
        }
        return list;
    }

    /**
     * 获得验证码
     *
     * @param mobile
     * @param sb
     * @return
     */
    public static String get_verifycode(String mobile, String mobile_code,
                                        String client, String captcha, StringBuffer sb) {
        // Returns the reply's "code" on "ok", or an empty string if that key is absent. Every
        // other outcome returns null with a reason appended to sb.
        JSONObject jo = new JSONObject();
        try {
            jo.put("action", "get_verifycode");
            jo.put("mobile", mobile);
            jo.put("mobile_code", mobile_code);
            jo.put("client", client);
            jo.put("captcha", captcha);
            Log.d("Brell", "client: " + client);
            Log.d("Brell", "captcha: " + captcha);
            Log.d("Brell", "mobile: " + mobile);
            Log.d("Brell", "mobile_code: " + mobile_code);
            // Posts to SSOURL joined with the get_country_code endpoint. verification, getcode and
            // resetpassword use that endpoint without the prefix.
            String json = myURLConnection(UrlManager.SSOURL + UrlManager.get_country_code,
                    jo.toString());
            if (FrameUtilClass.isEmpty(json)) {
                sb.append("处理失败，请检查网络！");
                return null;
            }
            JSONObject action = new JSONObject(json).getJSONObject("action");
            if ("ok".equals(action.opt("result"))) {
                return action.optString("code");
            } else {
                sb.append(action.getString("message"));
            }
        } catch (JSONException e) {
            sb.append("处理失败，系统异常！");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取图形验证码
     *
     * @param client
     */
    public static ImageCodeModel getImagecode(String client, StringBuffer sb) {
        // Parses the reply with Gson into ImageCodeModel, so the JSONException catch covers only
        // the jo.put calls. Gson's own exceptions are unchecked and leave the method. An empty
        // reply returns null. Otherwise the parsed model is returned even when its result is not
        // "ok", with the message appended to sb, so callers must check sb or the result.
        JSONObject jo = new JSONObject();
        ImageCodeModel model = new ImageCodeModel();
        try {

            jo.put("action", "get_captcha");
            jo.put("client", client);
            String json = myURLConnection(UrlManager.COMMON, jo.toString());
            Log.d("dalletec", "getImagecode: " + json);
            if (FrameUtilClass.isEmpty(json)) {
                sb.append("处理失败，请检查网络！");
                return null;
            }
            Gson gson = new Gson();
            model = gson.fromJson(json, ImageCodeModel.class);
            // Inverting equals on the model's result means a missing result field ends in a
            // NullPointerException here rather than an sb message.
            if (!model.getAction().getResult().equals("ok")) {
                sb.append(model.getAction().getMessage());
            }
        } catch (JSONException e) {
            sb.append("处理失败，系统异常！");
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 获取 图形验证码 密码专用
     * @param client
     * @param sb
     * @return
     */
    public static ImageCodeModel getImagecodePasswoed(String client, StringBuffer sb) {
        // Same flow as getImagecode, but the request holds only the "client" key, with no "action"
        // key, and goes to the GET_PASS_IMAGE_CODE endpoint.
        JSONObject jo = new JSONObject();
        ImageCodeModel model = new ImageCodeModel();
        try {
            jo.put("client", client);
            String json = myURLConnection(UrlManager.GET_PASS_IMAGE_CODE, jo.toString());
            Log.d("dalletec", "getImagecodePasswoed: " + json);
            if (FrameUtilClass.isEmpty(json)) {
                sb.append("处理失败，请检查网络！");
                return null;
            }

            Gson gson = new Gson();
            model = gson.fromJson(json, ImageCodeModel.class);
            if (!model.getAction().getResult().equals("ok")) {
                sb.append(model.getAction().getMessage());
            }


        } catch (JSONException e) {
            sb.append("处理失败，系统异常！");
            e.printStackTrace();
        }
        return model;

    }

    /**
     * Returns true only when the result is "ok" and "school_exists" is "1". An "ok" reply with
     * school_exists "0" returns false and leaves sb untouched, while a failed request also returns
     * false but appends a reason. Callers therefore separate the two by whether sb grew.
     */
    public static boolean verification(String mobile, String mobile_code,
                                       String code, StringBuffer sb) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("action", "verification");
            jo.put("mobile", mobile);
            jo.put("mobile_code", mobile_code);
            jo.put("code", code);
            String json = myURLConnection(UrlManager.get_country_code, jo.toString());
            if (FrameUtilClass.isEmpty(json)) {
                sb.append("处理失败，请检查网络！");
                return false;
            }
            JSONObject action = new JSONObject(json).getJSONObject("action");
            if ("ok".equals(action.opt("result"))) {
                // getString throws when school_exists is absent, so that case lands in the catch
                // and appends the system-error text.
                return "1".equals(action.getString("school_exists"));
            } else {
                sb.append(action.getString("message"));
            }
        } catch (JSONException e) {
            sb.append("处理失败，系统异常！");
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取验证码
     *
     * @param username
     * @param mobile_code
     * @param sb
     * @return
     */
    public static String getcode(String username, String mobile_code, StringBuffer sb) {
        // Returns the reply's "code" on "ok", otherwise null with the reason in sb. The request
        // sends the username and its dialing code under separate keys.
        JSONObject jo = new JSONObject();
        try {
            jo.put("action", "getcode");
            jo.put("username", username);
            jo.put("mobile_code", mobile_code);
            String json = myURLConnection(UrlManager.get_country_code, jo.toString());
            if (FrameUtilClass.isEmpty(json)) {
                sb.append("处理失败，请检查网络！");
                return null;
            }
            JSONObject action = new JSONObject(json).getJSONObject("action");
            if ("ok".equals(action.opt("result"))) {
                return action.optString("code");
            } else {
                sb.append(action.getString("message"));
            }
        } catch (JSONException e) {
            sb.append("处理失败，系统异常！");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取手机验证码（找回密码）
     * @param username
     * @param sign
     * @param client
     * @param captcha
     * @param sb
     * @return
     */
    public static String getCode(String username, String sign,
                                 String client, String captcha, StringBuffer sb) {
        // Uses the myURLConnection overload that takes name/value pairs; each String[] holds the
        // name at index 0 and the value at index 1. The type value "appfindpass" is fixed. The
        // result is handled as in getcode.
        JSONObject jo = new JSONObject();
        try {
            List<String[]> parameter = new ArrayList<>();
            parameter.add(new String[]{"type", "appfindpass"});
            parameter.add(new String[]{"username", username});
            parameter.add(new String[]{"sign", sign});
            parameter.add(new String[]{"client", client});
            parameter.add(new String[]{"captcha", captcha});
            Log.d("username", username);
            Log.d("sign", sign);
            Log.d("client", client);
            Log.d("captcha", captcha);
            String json = myURLConnection(UrlManager.findGetCode, parameter);
            if (FrameUtilClass.isEmpty(json)) {
                sb.append("处理失败，请检查网络！");
                return null;
            }
            JSONObject action = new JSONObject(json).getJSONObject("action");
            if ("ok".equals(action.opt("result"))) {
                return action.optString("code");
            } else {
                sb.append(action.getString("message"));
            }
        } catch (JSONException e) {
            sb.append("处理失败，系统异常！");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 重置密码
     *
     * @param mobile
     * @param pws
     * @param sb
     * @return
     */
    public static boolean resetpassword(String mobile, String pws, StringBuffer sb) {
        // Sends the mobile number under the key "username" and the password unchanged. Returns
        // true only on "ok"; otherwise it returns false and appends a reason to sb.
        JSONObject jo = new JSONObject();
        try {
            jo.put("action", "resetpassword");
            jo.put("username", mobile);
            jo.put("password", pws);
            String json = myURLConnection(UrlManager.get_country_code, jo.toString());
            if (FrameUtilClass.isEmpty(json)) {
                sb.append("处理失败，请检查网络！");
                return false;
            }
            JSONObject action = new JSONObject(json).getJSONObject("action");
            if ("ok".equals(action.opt("result"))) {
                return true;
            } else {
                sb.append(action.getString("message"));
            }
        } catch (JSONException e) {
            sb.append("处理失败，系统异常！");
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sends name/value pairs rather than a JSON body. The connection call sits outside the try
     * because only the parsing can throw JSONException. Returns true only on an "ok" result.
     */
    public static boolean resetPassWord(String username, String password,
                                        String code, String sign, StringBuffer sb) {
        List<String[]> parameters = new ArrayList<>();
        parameters.add(new String[]{"password", password});
        parameters.add(new String[]{"username", username});
        parameters.add(new String[]{"code", code});
        parameters.add(new String[]{"sign", sign});
        String json = myURLConnection(UrlManager.findPassWord, parameters);
        if (FrameUtilClass.isEmpty(json)) {
            sb.append("处理失败，请检查网络！");
            return false;
        }
        try {
            JSONObject action = new JSONObject(json).getJSONObject("action");
            if ("ok".equals(action.opt("result"))) {
                return true;
            } else {
                sb.append(action.getString("message"));
            }
        } catch (JSONException e) {
            sb.append("处理失败，系统异常！");
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 注册
     *
     * @param mobile
     * @param mobile_code
     * @param nickname
     * @param password
     * @param country
     * @param headPath
     * @param sb
     */
    public static void internationalregister(String mobile, String mobile_code,
                                             String nickname, String password, String country,
                                             String headPath, String operation, StringBuffer sb) {
        // Delegates with empty school credentials. The full overload sends those only when
        // operation is "bind", so for other operations these blanks never reach the request.
        internationalregister(mobile, mobile_code, nickname, password, country,
                headPath, operation, "", "", sb);
    }

    /**
     * 注册
     *
     * @param mobile
     * @param mobile_code
     * @param nickname
     * @param password
     * @param country
     * @param headPath
     * @param sb
     */
    public static void internationalregister(String mobile, String mobile_code,
                                             String nickname, String password, String country,
                                             String headPath, String operation, String susername, String spassword, StringBuffer sb) {
        // Reports only through sb: if the caller passes an empty buffer, an empty buffer after the
        // call means the server answered "ok". The avatar key is added only when headPath is
        // non-empty. The request goes to the get_country_code endpoint without the SSOURL prefix.
        JSONObject jo = new JSONObject();
        try {
            jo.put("action", "internationalregister");
            jo.put("mobile", mobile);
            jo.put("mobile_code", mobile_code);
            jo.put("nickname", nickname);
            jo.put("password", password);
            jo.put("country", country);
            jo.put("operation", operation);
            // The school username and password join the request only for the "bind" operation. For
            // example, operation "register" sends neither key, whatever values are passed.
            if ("bind".equals(operation)) {
                jo.put("susername", susername);
                jo.put("spassword", spassword);
            }
            if (!FrameUtilClass.isEmpty(headPath))
                jo.put("avatar", headPath);
            String json = myURLConnection(UrlManager.get_country_code, jo.toString());
            if (FrameUtilClass.isEmpty(json)) {
                sb.append("处理失败，请检查网络！");
                return;
            }
            JSONObject action = new JSONObject(json).getJSONObject("action");
            // Success needs no action, so sb is left unchanged and the method simply returns.
            if ("ok".equals(action.opt("result"))) {
            } else {
                sb.append(action.getString("message"));
            }
        } catch (JSONException e) {
            sb.append("处理失败，系统异常！");
            e.printStackTrace();
        }
    }

    /**
     * Delegates with empty school credentials, exactly as the shorter internationalregister
     * overload does.
     */
    public static void newinternationalregister(String mobile, String mobile_code,
                                                String nickname, String password, String country, String headPath,
                                                String operation, StringBuffer sb) {
        newinternationalregister(mobile, mobile_code, nickname, password,
                country, headPath, operation, "", "", sb);
    }

    /**
     * Builds the same request as internationalregister under the action
     * "newinternationalregister". It differs in posting to SSOURL joined with the get_country_code
     * endpoint, and it reports only through sb.
     */
    public static void newinternationalregister(String mobile,
                                                String mobile_code, String nickname, String password,
                                                String country, String headPath, String operation,
                                                String susername, String spassword, StringBuffer sb) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("action", "newinternationalregister");
            jo.put("mobile", mobile);
            jo.put("mobile_code", mobile_code);
            jo.put("nickname", nickname);
            jo.put("password", password);
            jo.put("country", country);
            jo.put("operation", operation);
            if ("bind".equals(operation)) {
                jo.put("susername", susername);
                jo.put("spassword", spassword);
            }
            if (!FrameUtilClass.isEmpty(headPath))
                jo.put("avatar", headPath);
            String json = myURLConnection(UrlManager.SSOURL
                    + UrlManager.get_country_code, jo.toString());
            if (FrameUtilClass.isEmpty(json)) {
                sb.append("处理失败，请检查网络！");
                return;
            }
            JSONObject action = new JSONObject(json).getJSONObject("action");
            if ("ok".equals(action.opt("result"))) {
            } else {
                sb.append(action.getString("message"));
            }
        } catch (JSONException e) {
            sb.append("处理失败，系统异常！");
            e.printStackTrace();
        }
    }

    /**
     * 登录
     *
     * @param username
     * @param mobile_code
     * @param password
     * @param sb
     * @return
     */
    public static MemberInfoModel newLogin(String username, String mobile_code,
                                           String password, StringBuffer sb) {
        // The model stays null when the reply is empty or the action object cannot be read. After
        // that point a model is always returned. A non-"ok" result leaves only result and message
        // filled and appends the message to sb. A missing profile key throws partway through,
        // returning a partly filled model with the system-error text in sb.
        JSONObject jo = new JSONObject();
        MemberInfoModel model = null;
        try {
            jo.put("action", "internationallogin");
            jo.put("username", username);
            jo.put("mobile_code", mobile_code);
            jo.put("password", password);
            String json = myURLConnection(UrlManager.SSOURL
                    + UrlManager.USER_LOGIN, jo.toString());
            Log.d("internationallogin", UrlManager.SSOURL
                    + UrlManager.USER_LOGIN);
            if (FrameUtilClass.isEmpty(json)) {
                sb.append("处理失败，请检查网络");
                return null;
            }
            JSONObject action = new JSONObject(json).getJSONObject("action");
            model = new MemberInfoModel();
            model.setResult(action.optString("result"));
            model.setMessage(action.optString("message"));
            if ("ok".equals(model.getResult())) {
                model.setBackground(action.getString("background"));
                model.setBirthday(action.getString("birthday"));
                model.setCity(action.getString("city"));
                model.setDescription(action.getString("description"));
                model.setEmail(action.getString("email"));
                model.setExtra_field(action.getString("extra_field"));

                model.setGroupid(action.getString("groupid"));
                model.setMessage(action.getString("message"));
                model.setNickname(action.getString("nickname"));
                model.setNoread(action.getString("noread"));
                model.setPortrait(action.getString("portrait"));
                model.setProvince(action.getString("province"));
                model.setRealname(action.getString("realname"));
                model.setSex(action.getString("sex"));
                model.setTokenid(action.getString("tokenid"));
                model.setUserid(action.getString("userid"));
                // 国家级区号
                model.setCountry(action.getString("country"));
                model.setIsbind(action.getString("isbind"));
                // 分享字段
                model.setShare_type(action.getString("share_type"));
                model.setShare_mid(action.getString("share_mid"));
                model.setShare_parent(action.getString("share_parent"));
                // 绑定网校用户信息
                if ("1".equals(model.getIsbind())) {
                    JSONObject school_userinfo = action
                            .getJSONObject("school_userinfo");
                    SchoolUserinfoModel school = new SchoolUserinfoModel();
                    ReflectionParsing.getObject(school, school_userinfo);
                    model.setSchool_userinfo(school);
                }

                // Set only after every field above parsed, so a thrown JSONException leaves the
                // previous login state in place.
                loginUserState = UserState.NORMAL;
            } else {
                sb.append(action.optString("message"));
            }
        } catch (JSONException e) {
            sb.append("处理失败，系统异常");
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Sends name/value pairs and reports only through sb. checkResult from BaseNetwork classifies
     * the raw reply. For 404 and 500 a prefix is inserted before whatever sb already holds; for 0
     * the reply is parsed; any other code does nothing here.
     */
    public static void changePhone(String oldPhone, String newPhone, String code, String password, String sign, StringBuffer sb) {
        List<String[]> list = new ArrayList<>();
        list.add(new String[]{"phone", oldPhone});
        list.add(new String[]{"newphone", newPhone});
        list.add(new String[]{"mobile_code", code});
        list.add(new String[]{"password", password});
        list.add(new String[]{"sign", sign});
        String json = myURLConnection(UrlManager.changePhone, list);

        Log.i("changePhone", "" + json);
        int state = checkResult(json, sb);

        String result = null;
        switch (state) {
            case 404:
            case 500:
                // insert at index 0 puts the prefix first: if sb held "X", it now reads the prefix
                // followed by "X".
                sb.insert(0, "修改手机号失败，");
                break;
            case 0:
                try {
                    JSONObject jo = new JSONObject(json);
                    JSONObject action = jo.getJSONObject("action");
                    result = action.optString("result");
                    // Only "fail" appends a message. optString gives "" for a missing result, so
                    // that case counts as success, like any other value.
                    if (result.equals("fail")) {
                        sb.append(action.optString("message"));
                    }
                } catch (JSONException e) {
                    sb.append("处理失败，系统异常");
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Returns the reply's "msgcode" when checkResult gives 0 and the result is anything but
     * "fail". Every other path returns null, with 404 and 500 getting the same prefix in sb that
     * changePhone inserts.
     */
    public static String getChangePhoneCode(String type, String phone, String code, String sign, StringBuffer sb) {
        List<String[]> list = new ArrayList<>();
        list.add(new String[]{"phone", phone});
        list.add(new String[]{"type", type});
        list.add(new String[]{"mobile_code", code});
        list.add(new String[]{"sign", sign});
        String json = myURLConnection(UrlManager.getVerificationCode, list);

        int state = checkResult(json, sb);

        String result = null;
        switch (state) {
            case 404:
            case 500:
                sb.insert(0, "修改手机号失败，");
                break;
            case 0:
                try {
                    JSONObject jo = new JSONObject(json);
                    JSONObject action = jo.getJSONObject("action");
                    result = action.optString("result");
                    if (result.equals("fail")) {
                        sb.append(action.optString("message"));
                    } else {
                        return action.optString("msgcode");
                    }
                } catch (JSONException e) {
                    sb.append("处理失败，系统异常");
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
        return null;
    }

    /**
     * 退出账号
     */
    public static void exitLogin() {
        // Only resets the state flag; FrameUtilClass.publicMemberInfo is left as it is.
        loginUserState = UserState.NOTLOGIN;
    }

    /**
     * 修改会员资料
     *
     * @return 是否修改成功
     */
    public static boolean modifyinfo(String tokenid, String realname,
                                     String sex, String birthday, String province, String city,
                                     String email, String extra_field, String nickname) {
        // Returns false when there is no reply, the result is "fail" or parsing fails, and true
        // for any other result. Only the "fail" case stores the server message in strErr.
        String json;
        try {
            JSONObject jo = new JSONObject();
            jo.put("action", "modifyinfo");
            jo.put("tokenid", tokenid);
            jo.put("realname", realname);
            jo.put("sex", sex);
            jo.put("birthday", birthday);
            jo.put("province", province);
            jo.put("city", city);
            jo.put("email", email);
            jo.put("extra_field", extra_field);
            jo.put("nickname", nickname);
            json = myURLConnection(UrlManager.USER_LOGIN, jo.toString());
            Log.i("Tamsin", "url:" + UrlManager.USER_LOGIN + "json:" + json);
            if (json == null)
                return false;
            JSONObject a1 = new JSONObject(json);

            JSONObject jo3 = a1.getJSONObject("action");
            if ("fail".equals(jo3.getString("result"))) {
                strErr = jo3.getString("message");
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 修改用户中心名称和头像背景
     *
     * @param tokenid   用户中心
     * @param nickname  用户中心名称
     * @param portrait  用户中心头像
     * @param background 用户中心背景
     * @return
     * @throws UnsupportedEncodingException
     */
    public static boolean modifyUserHeadinfo(String tokenid, String nickname,
                                             String portrait, String background)
            throws UnsupportedEncodingException {
        // Uses the same result rule as modifyinfo: false on "fail" with the message in strErr,
        // false on a JSONException, true for any other result.
        String json;
        try {
            JSONObject jo = new JSONObject();
            jo.put("action", "modifyuserinfo");
            jo.put("tokenid", tokenid);
            jo.put("nickname", nickname);
            jo.put("portrait", portrait);
            jo.put("background", background);
            json = myURLConnection(UrlManager.USER_LOGIN, jo.toString());
            Log.i("Tamsin", "url:" + UrlManager.USER_LOGIN + "json:" + json);
            JSONObject a1 = new JSONObject(json);

            JSONObject jo3 = a1.getJSONObject("action");
            if ("fail".equals(jo3.getString("result"))) {
                strErr = jo3.getString("message");
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 绑定网校
     *
     * @param tokenid   用户中心
     * @param susername 网校用户名
     * @param spassword 网校密码
     * @param sb
     * @return
     */
    public static SchoolUserinfoModel bindschool(String tokenid,
                                                 String susername, String spassword, StringBuffer sb) {
        // Returns a model filled from seven keys of the action object on "ok", otherwise null. The
        // catch takes every Exception, so a missing key or any other error yields null with one
        // generic message in sb.
        JSONObject jo = new JSONObject();
        try {
            jo.put("action", "bindschool");
            jo.put("tokenid", tokenid);
            jo.put("susername", susername);
            jo.put("spassword", spassword);
            String json = myURLConnection(memberUrl, jo.toString());
            if (FrameUtilClass.isEmpty(json)) {
                sb.append("绑定网校失败，请求检查网络");
                return null;
            }
            JSONObject action = new JSONObject(json).getJSONObject("action");
            if ("ok".equals(action.opt("result"))) {
                SchoolUserinfoModel smi = new SchoolUserinfoModel();
                smi.setBuy_log(action.getString("buy_log"));
                smi.setCashcreateTime(action.getString("cashcreateTime"));
                smi.setViewTime(action.getString("viewTime"));
                smi.setEmail(action.getString("email"));
                smi.setNickname(action.getString("nickname"));
                smi.setPmoney(action.getString("pmoney"));
                smi.setToken(action.getString("token"));
                return smi;
            } else {
                // opt returns an Object, and StringBuffer.append of a null Object adds the text
                // "null", so a reply without "message" appends that word.
                sb.append(action.opt("message"));
            }
        } catch (Exception e) {
            sb.append("绑定网校失败，系统异常");
        }
        return null;
    }

    /**
     * 对用户信息修改
     *
     * @param tokenId   用户令牌
     * @param infomsg   修改后值，多项以";"分隔
     * @param sb
     * @param infomsgId 修改的那一项：0昵称 1邮箱 2头像 3姓名 4省份 5城市 6性别 7国家
     */
    public static void modifyinfoByAll(String tokenId, String infomsg,
                                       StringBuffer sb, int... infomsgId) {
        JSONObject jo = new JSONObject();
        try {
            String[] infomsgIdName = new String[]{"nickname", "email",
                    "portrait", "realname", "province", "city", "sex", "country"};
            jo.put("action", "modifyinfosByAll");
            jo.put("tokenid", tokenId);
            // String.split drops trailing empty pieces, so "Tom;" yields one value, not two. That
            // affects the count check below.
            String[] infomsgs = infomsg.split(";");
            if (infomsgs == null) {
                infomsgs = new String[]{infomsg};
            }
            // A count mismatch appends a message and returns before any request is sent.
            if (infomsgId.length != infomsgs.length) {
                sb.append("修改会员信息，参数不对应");
                return;
            }
            for (int i = 0; i < infomsgId.length; i++) {
                jo.put(infomsgIdName[infomsgId[i]], infomsgs[i]);
            }
            String json = myURLConnection(memberUrl, jo.toString());
            if (FrameUtilClass.isEmpty(json)) {
                sb.append("修改会员信息，请求检查网络");
                return;
            }
            JSONObject action = new JSONObject(json).getJSONObject("action");
            if ("ok".equals(action.opt("result"))) {
            } else {
                sb.append(action.opt("message"));
            }
        } catch (JSONException e) {
            sb.append("绑定网校失败，系统异常");
            e.printStackTrace();
        }
    }

    /**
     * Sends a hand-built multipart/form-data POST with a single part named "uploadedfile", whose
     * file name is the path's text after the last "/". The image bytes come from
     * BitmapManager.getImageByteByPath: type 1 passes 100 as its last argument and every other
     * type passes 200. Returns the reply's action.imgurl, or "" after any exception.
     */
    public static String uploadimg(String filename, int type) {
        String json;
        String actuionUrl = UrlManager.BASE_URL + "uploadimg";
        try {
            URL url = new URL(actuionUrl);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setUseCaches(false);
            con.setRequestMethod("POST");
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "UTF-8");
            // The boundary must match between the Content-Type header and the delimiters written
            // below. Each part opens with "--" plus the boundary, and the body ends with the
            // boundary followed by a trailing "--".
            String BOUNDARY = "******";
            con.setRequestProperty("Content-Type",
                    "multipart/form-data;boundary=" + BOUNDARY);
            DataOutputStream dos = new DataOutputStream(con.getOutputStream());
            dos.writeBytes("--" + BOUNDARY + "\r\n");
            dos.writeBytes("Content-Disposition: form-data; "
                    + "name=\"uploadedfile\"" + "; filename=\""
                    + filename.substring(filename.lastIndexOf("/") + 1)
                    + "\"\r\n");
            // This empty CRLF line ends the part headers, so the bytes written next are read as
            // the file content.
            dos.writeBytes("\r\n");
            byte[] bb;
            if (type == 1) {
                bb = BitmapManager.getImageByteByPath(filename, 390, 567, 100);
                dos.write(bb, 0, bb.length);
            } else {
                bb = BitmapManager.getImageByteByPath(filename, 390, 567, 200);
                dos.write(bb, 0, bb.length);
            }
            // A CRLF ends the file data before the closing delimiter; without it the last data
            // bytes would run into the boundary line.
            dos.writeBytes("\r\n");
            dos.writeBytes("--" + BOUNDARY + "--" + "\r\n");
            dos.flush();
            // Getting the input stream completes the request and waits for the server's response.
            InputStream ips = con.getInputStream();
            InputStreamReader isr = new InputStreamReader(ips, "utf-8");
            BufferedReader br = new BufferedReader(isr);
            // Only the first line of the response is read, so the JSON reply must arrive on a
            // single line.
            json = br.readLine();
            dos.close();
            ips.close();
            json = new JSONObject(json).getJSONObject("action").getString(
                    "imgurl");
            return json;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("123", e.toString());
            return "";
        }
    }

    /**
     * 获取当前用户登录状态
     *
     * @return
     */
    public static UserState getLoginState() {
        // Returns the last stored state without any network call; getUserState is what refreshes
        // it.
        return loginUserState;
    }

    /**
     * Does nothing unless a profile is loaded. The reply's "result" is read from the top-level
     * object, not from "action" as elsewhere. The mapping is: no reply or a parse error gives
     * FAILURE, "ok" gives NORMAL, "fail" gives INVALID, and anything else gives NOTLOGIN. On "ok"
     * with "update" equal to "1", the school token is replaced by the reply's "token".
     */
    public static void getUserState() {
        if (FrameUtilClass.publicMemberInfo == null)
            return;
        JSONObject jo = new JSONObject();
        try {
            jo.put("action", "getuserstate");
            jo.put("token", FrameUtilClass.publicMemberInfo.getTokenid());
            // "stoken" is added only when the profile carries school info; otherwise the request
            // holds just the member token.
            if (FrameUtilClass.publicMemberInfo.getSchool_userinfo() != null)
                jo.put("stoken", FrameUtilClass.publicMemberInfo
                        .getSchool_userinfo().getToken());
        } catch (JSONException e) {
            // If a put fails, the request is still sent with whatever keys were added before the
            // failure.
            e.printStackTrace();
        }
        String json = BaseNetwork.myURLConnection(UrlManager.userstate,
                jo.toString());
        if (json == null)
            loginUserState = UserState.FAILURE;
        else {
            try {
                JSONObject json1 = new JSONObject(json);
                String result = json1.optString("result");
                if ("ok".equals(result)) {
                    loginUserState = UserState.NORMAL;
                    if ("1".equals(json1.optString("update"))) {
                        String token = json1.optString("token");
                        FrameUtilClass.publicMemberInfo.getSchool_userinfo()
                                .setToken(token);
                    }
                } else if ("fail".equals(result))
                    loginUserState = UserState.INVALID;
                else
                    loginUserState = UserState.NOTLOGIN;
            } catch (JSONException e) {
                loginUserState = UserState.FAILURE;
                e.printStackTrace();
            }
        }
        // Every state other than NORMAL, including a FAILURE from a network error, clears the
        // shared profile. Code that reads FrameUtilClass.publicMemberInfo afterward, such as
        // getShareMsg, then sees null.
        if (loginUserState != UserState.NORMAL) {
            FrameUtilClass.publicMemberInfo = null;
        }
    }
}
