/*
 * Holds the app's process-wide login state in static fields, along with the helpers that use it.
 * login stores the returned member in publicMemberInfo. The P-coin and time setters edit that
 * member's school user info and then persist the whole member through SharePreferenceUtil, and
 * cleanMemberInfo clears both the memory and the stored copy. isStartLogin and isStartBingDing
 * open the login or binding screen when that state is missing. The other methods are standalone
 * helpers for parsing, signing, push aliases, connectivity, images and formatting Unix-second
 * timestamps.
 */
package com.dalletec.app.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dalletec.app.R;
import com.dalletec.app.activity.BingDingActivity;
import com.dalletec.app.activity.LoginActivity;
import com.dalletec.app.model.MeetingModel;
import com.dalletec.app.model.MemberInfoModel;
import com.dalletec.app.model.SchoolUserinfoModel;
import com.dalletec.app.network.MemberManagerNetwork;
import com.dalletec.app.network.socket.Communication;
import com.dalletec.app.service.TimerService;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Pattern;

import cn.jpush.android.api.JPushInterface;

/**
 * 公共方法及全局数据
 */
public class FrameUtilClass {
    //本地保存用户信息的键
    public static final String LOCALSAVEMEMBERKEY = "MEMBERINFO";
    //本地保存用户信息的文件
    private static final String LOCALSAVEFILE = "DALLETEC_DATA";
    //签名盐值
    private static final String SIGN_SALT = "YOUR_SIGN_SALT";
    //当前登录用户，未登录为null
    public static MemberInfoModel publicMemberInfo;
    //问吧聊天连接
    public static Communication publicCommunication;
    //视频会议授权信息
    public static MeetingModel meetingModel;
    public static TimerService ts;
    //推送别名是否已设置
    public static boolean isAlias = false;
    //客服环信账号
    public static String[] servicesArr = {"service1", "service2", "service3"};

    /**
     * Null until the first getFaceMap call builds it; reused afterwards.
     */
    private static HashMap<String, Integer> faceMap;

    /**
     * 字符串是否为空
     */
    public static boolean isEmpty(Object str) {
        // Compares the toString text, so only null or zero-length text is empty; whitespace such
        // as " " is not.
        return str == null || str.toString().length() == 0;
    }

    /**
     * 异常信息是否为空
     */
    public static boolean isEmptySb(Object sb) {
        // Same rule as isEmpty; a StringBuffer with nothing appended counts as empty.
        return isEmpty(sb);
    }

    public static int parseInt(String s) {
        try {
            // Null, blank or non-numeric text and values outside the int range all land in the
            // catch and give 0, so 0 cannot tell a real zero from bad input; parseLong and
            // parseDouble behave the same way.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static double parseDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * MD5加密，32位小写
     */
    public static String getMD5(String str) {
        // Delegates to MD5.md5; a null str throws there.
        return MD5.md5(str);
    }

    /**
     * 签名：参数依次拼接后加盐做MD5
     */
    public static String getSign(String... params) {
        // Parameters are appended in the given order with no separator and the salt goes last, so
        // getSign("a", "b") hashes the same text as getSign("ab"), and argument order must match
        // the order the server signs in; a null parameter appends "null".
        StringBuilder sb = new StringBuilder();
        for (String p : params) {
            sb.append(p);
        }
        return getMD5(sb.append(SIGN_SALT).toString());
    }

    public static boolean matcherRex(String rex, String str) {
        // matches() needs the whole string to fit the pattern, not just part of it; null returns
        // false, and the pattern is compiled again on every call.
        return str != null && Pattern.compile(rex).matcher(str).matches();
    }

    public static boolean checkEmail(String email) {
        // Requires allowed characters before @, a domain, and a final dot followed by at least two
        // letters.
        return matcherRex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$", email);
    }

    /**
     * 保存当前用户信息到本地
     */
    public static void saveMemberInfo(Context context) {
        // Saves the whole member under LOCALSAVEMEMBERKEY; when no one is logged in, this stores
        // null, as cleanMemberInfo does.
        new SharePreferenceUtil(context, LOCALSAVEFILE).saveObjectData(LOCALSAVEMEMBERKEY, publicMemberInfo);
    }

    /**
     * 退出登录，清除本地用户信息
     */
    public static void cleanMemberInfo(Context context) {
        // Memory is cleared first, then MemberManagerNetwork.exitLogin runs, then the saved copy
        // is overwritten with null.
        publicMemberInfo = null;
        MemberManagerNetwork.exitLogin();
        new SharePreferenceUtil(context, LOCALSAVEFILE).saveObjectData(LOCALSAVEMEMBERKEY, null);
    }

    /**
     * 账号密码登录
     *
     * @return 登录结果，"ok"为成功
     */
    public static String login(String username, String password, StringBuffer sb) {
        // Blocks until MemberManagerNetwork.memberLogin returns.
        MemberInfoModel mm = MemberManagerNetwork.memberLogin(username, password);
        // Only the result "ok" sets the global user. A null or empty result gets a fixed network
        // message, and any other result appends the server's message to sb; the raw result is
        // returned in every case.
        if ("ok".equals(mm.getResult())) {
            publicMemberInfo = mm;
        } else if (isEmpty(mm.getResult())) {
            sb.append("登录失败，请检查网络");
        } else {
            sb.append(mm.getMessage());
        }
        return mm.getResult();
    }

    /**
     * 获取当前用户状态，回调在主线程执行
     */
    public static void getUserState(final UserStateCallback callback) {
        // Bound to the main looper so the worker thread can post the result there.
        final Handler handler = new Handler(Looper.getMainLooper());
        // With no logged-in user, the callback runs at once with NOTLOGIN on the caller's thread
        // and no thread is started.
        if (publicMemberInfo == null) {
            callback.userStateCallback(UserState.NOTLOGIN);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                MemberManagerNetwork.getUserState();
                // Read on the worker thread after getUserState has returned.
                final UserState state = MemberManagerNetwork.getLoginState();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.userStateCallback(state);
                    }
                });
            }
        }).start();
    }

    /**
     * 设置P币余额并保存
     */
    public static void PBSave(String amount, Context context) {
        // Without a logged-in user that has school info, nothing is changed or saved;
        // calcPBAndSave and saveTime follow the same rule.
        SchoolUserinfoModel s = getSchoolUserinfo();
        if (s == null) {
            return;
        }
        // Stores the amount text exactly as given.
        s.setPmoney(amount);
        saveMemberInfo(context);
    }

    /**
     * 计算P币余额并保存
     *
     * @param type 1增加，2减少
     */
    public static void calcPBAndSave(String amount, Context context, int type) {
        SchoolUserinfoModel s = getSchoolUserinfo();
        if (s == null) {
            return;
        }
        // A missing balance counts as zero, and BigDecimal keeps decimal amounts exact: balance
        // "10.50" with amount "2.25" becomes "8.25" for type 2, and "12.75" for any other type; a
        // stored balance that is not a number throws NumberFormatException.
        BigDecimal pmoney = new BigDecimal(isEmpty(s.getPmoney()) ? "0" : s.getPmoney().trim());
        // An amount that is null, blank, non-numeric or zero becomes "0", so the balance stays the
        // same but is still saved.
        BigDecimal value = new BigDecimal(parseDouble(amount) == 0 ? "0" : amount.trim());
        // toPlainString writes the result without exponent notation.
        s.setPmoney((type == 2 ? pmoney.subtract(value) : pmoney.add(value)).toPlainString());
        saveMemberInfo(context);
    }

    /**
     * 记录时间并保存
     *
     * @param type 0充值，1购买，2观看
     */
    public static void saveTime(Context context, int type) {
        SchoolUserinfoModel s = getSchoolUserinfo();
        if (s == null) {
            return;
        }
        // Minute precision in the default time zone; a type other than 0, 1 or 2 sets no field but
        // the member is still saved.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        switch (type) {
            case 0:
                s.setCashcreateTime(time);
                break;
            case 1:
                s.setBuy_log(time);
                break;
            case 2:
                s.setViewTime(time);
                break;
        }
        saveMemberInfo(context);
    }

    private static SchoolUserinfoModel getSchoolUserinfo() {
        // Null both when no one is logged in and when the member has no school info.
        return publicMemberInfo == null ? null : publicMemberInfo.getSchool_userinfo();
    }

    /**
     * 当前用户的令牌，未登录时为空串
     */
    public static String getTokenid() {
        return publicMemberInfo == null ? "" : publicMemberInfo.getTokenid();
    }

    /**
     * 网校令牌，未绑定时为空串
     */
    public static String getSchoolToken() {
        SchoolUserinfoModel s = getSchoolUserinfo();
        return s == null ? "" : s.getToken();
    }

    /**
     * 没有登录则打开登录页面
     *
     * @return true 没有登录
     */
    public static boolean isStartLogin(Context context) {
        // A member whose token is null or empty also counts as logged out.
        if (publicMemberInfo == null || isEmpty(publicMemberInfo.getTokenid())) {
            context.startActivity(new Intent(context, LoginActivity.class));
            return true;
        }
        return false;
    }

    /**
     * 没有登录则打开登录页面，没有绑定网校则打开绑定页面
     *
     * @return true 没有登录或没有绑定
     */
    public static boolean isStartBingDing(Context context) {
        if (isStartLogin(context)) {
            return true;
        }
        // Runs only after the login check passed, so publicMemberInfo is non-null here. Binding
        // needs school info and isbind equal to "1"; any other value, null included, opens the
        // binding screen.
        if (getSchoolUserinfo() == null || !"1".equals(publicMemberInfo.getIsbind())) {
            context.startActivity(new Intent(context, BingDingActivity.class));
            return true;
        }
        return false;
    }

    /**
     * 设置推送别名
     */
    public static void setAlias(Context context, String alias) {
        // Repeat calls do nothing until cancelAlias resets the flag, so switching to another alias
        // needs cancelAlias first; the flag is set as soon as the request is issued.
        if (isAlias) {
            return;
        }
        JPushInterface.setAlias(context, 0, alias);
        isAlias = true;
    }

    /**
     * 取消推送别名
     */
    public static void cancelAlias(Context context) {
        JPushInterface.deleteAlias(context, 0);
        isAlias = false;
    }

    /**
     * 恢复推送
     */
    public static void resumePush(Context context) {
        // Sets the alias again for a logged-in user, subject to the isAlias guard in setAlias.
        JPushInterface.resumePush(context);
        if (publicMemberInfo != null) {
            setAlias(context, publicMemberInfo.getUserid());
        }
    }

    public static boolean isNetConnectting(Context context) {
        // getActiveNetworkInfo returns null when no network is active, which counts as not
        // connected.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiActive(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Mobile data or any other transport returns false even when connected.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static void hideKeyBoard(Context context, EditText et) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    /**
     * 选择图片的路径
     */
    public static String getPath(Context context, Uri uri) {
        return PhotoGetImage19.getPath(context, uri);
    }

    public static Bitmap getImageByPath(String path, int width, int height) {
        return BitmapManager.getImageByPath(path, width, height);
    }

    /**
     * 以当前时间命名的照片名称
     */
    public static String getPhotoFileName() {
        // The quoted IMG is literal text, so the name is IMG_ followed by date and time digits and
        // .jpg; two calls within the same second give the same name.
        return new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
    }

    /**
     * 当前时间，秒
     */
    public static String getAbsoluteTime() {
        // Unix time in whole seconds, the unit the date helpers below expect.
        return System.currentTimeMillis() / 1000 + "";
    }

    private static String format(String pattern, String time) {
        // Seconds are multiplied by 1000 for Date; null or unparsable text becomes 0 and formats
        // as the epoch. A new formatter is built on each call and uses the default time zone and
        // locale.
        return new SimpleDateFormat(pattern).format(new Date(parseLong(time) * 1000));
    }

    /**
     * 相对时间，time为秒
     */
    public static String getRelativeTime(String time) {
        // Elapsed seconds, e.g. 150 gives "2分钟前" (150 / 60 = 2) and 7300 gives "2小时前"; a future
        // time gives a negative value and falls into "刚刚". The yesterday band counts 24 to 48
        // elapsed hours, not calendar days.
        long second = System.currentTimeMillis() / 1000 - parseLong(time);
        if (second < 60) {
            return "刚刚";
        } else if (second < 3600) {
            return second / 60 + "分钟前";
        } else if (second < 24 * 3600) {
            return second / 3600 + "小时前";
        } else if (second < 48 * 3600) {
            return "昨天 " + format("HH:mm", time);
        }
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static String getDateSort(String time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static String getDateSortString(String time) {
        return format("yyyy-MM-dd", time);
    }

    public static String getDateNoYear(String time) {
        return format("MM-dd HH:mm", time);
    }

    public static String getTimeLongString(String time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    public static String getTimeByDate(String time) {
        return format("HH:mm", time);
    }

    public static String getDateByDate(String time) {
        return format("yyyy-MM-dd", time);
    }

    /**
     * 今天是星期几，1为星期日
     */
    public static int getWeekByCurrent() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }

    public static int getWeekByDate(String time) {
        Calendar c = Calendar.getInstance();
        // Uses the same seconds input as the format helpers; the result runs from 1 for Sunday to
        // 7 for Saturday, matching getWeekByDay.
        c.setTimeInMillis(parseLong(time) * 1000);
        return c.get(Calendar.DAY_OF_WEEK);
    }

    public static String getWeekByDay(int day) {
        String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        // day must be 1 to 7; other values throw ArrayIndexOutOfBoundsException.
        return weeks[day - 1];
    }

    /**
     * 秒转为时:分:秒
     */
    public static String sToh(long second) {
        // e.g. 3725 gives 01:02:05 (3725 / 3600 = 1, 125 / 60 = 2, 5 left); hours are not capped
        // at 24, so 90000 gives 25:00:00.
        return String.format("%02d:%02d:%02d", second / 3600, second % 3600 / 60, second % 60);
    }

    /**
     * 表情集合，键为表情标签，值为图片id
     */
    public static HashMap<String, Integer> getFaceMap() {
        // Built on the first call only; later calls return the same map object, so a change one
        // caller makes is seen by all later callers.
        if (faceMap == null) {
            HashMap<String, Integer> map = new HashMap<String, Integer>();
            map.put("[微笑]", R.drawable.face_01);
            map.put("[撇嘴]", R.drawable.face_02);
            map.put("[色]", R.drawable.face_03);
            map.put("[发呆]", R.drawable.face_04);
            map.put("[得意]", R.drawable.face_05);
            map.put("[流泪]", R.drawable.face_06);
            map.put("[害羞]", R.drawable.face_07);
            map.put("[闭嘴]", R.drawable.face_08);
            map.put("[睡]", R.drawable.face_09);
            map.put("[大哭]", R.drawable.face_10);
            map.put("[尴尬]", R.drawable.face_11);
            map.put("[发怒]", R.drawable.face_12);
            map.put("[调皮]", R.drawable.face_13);
            map.put("[呲牙]", R.drawable.face_14);
            map.put("[惊讶]", R.drawable.face_15);
            map.put("[难过]", R.drawable.face_16);
            map.put("[酷]", R.drawable.face_17);
            map.put("[冷汗]", R.drawable.face_18);
            map.put("[抓狂]", R.drawable.face_19);
            map.put("[偷笑]", R.drawable.face_20);
            faceMap = map;
        }
        return faceMap;
    }
}
