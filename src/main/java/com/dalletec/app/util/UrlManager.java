/*
 * Holds the app's request addresses as public static strings. Most are built from
 * BaseNetWorkUrl.URL or SSOURL by string concatenation when the class is initialized, so they take
 * those values once. Assigning URL, SSOURL or BASE_URL later leaves the fields derived from them
 * unchanged. The fields are not final, so any caller can overwrite one.
 */
package com.dalletec.app.util;

public class UrlManager {

    /**
     * Base of every URL-derived field and read only during class initialization.
     */
    public static String URL = BaseNetWorkUrl.URL;
    public static String SSOURL = BaseNetWorkUrl.SSOURL;
    /**
     * Prefix ending in op=, to which most API fields append an operation name; for example,
     * USER_LOGIN is this prefix followed by member. The derived fields read it in declaration
     * order, and a qualified reference such as UrlManager.BASE_URL would still compile if moved
     * above this line but would then read null.
     */
    public static String BASE_URL = URL + "/api.php?op=";
    /**
     * Ends with a question mark, so query parameters can be appended directly.
     */
    public static String apiPath = URL + "/api/edusoho_api.php?";
    public static String File_url = "";
    //欢迎界面的图片地址
    public static String WelcomeFile_url = URL + "/api/image/welcome.jpg";
    //文章页浏览数及其他统计信息
    public static String News_URL = URL + "/index.php?m=content&c=index&a=show&catid=6&id=";
    //下载保存地址名称
    public static String apkname = "learnhub";
    //服务协议
    public static String Service_Agreement = URL + "/index.php?m=content&c=index&a=lists&catid=1&pc_hash=PS1e9N";
    //隐私政策
    public static String Privacy_policy = URL + "/index.php?m=content&c=index&a=lists&catid=40&pc_hash=Oc9FRN";
    //平台注册协议
    public static String Registration_Agreement = URL + "/index.php?m=content&c=index&a=lists&catid=27&pc_hash=PS1e9N";
    //免责声明
    public static String Disclaimer = URL + "/index.php?m=content&c=index&a=lists&catid=29&pc_hash=PS1e9N";
    //平台帮助协议
    public static String Help_Protocols = URL + "/index.php?m=content&c=index&a=lists&catid=28&pc_hash=PS1e9N";
    //在线测试
    public static String ONLINE_TEST = URL + "/index.php?m=content&c=index&a=show&catid=25&id=";
    //用户登录
    public static String USER_LOGIN = BASE_URL + "member";
    //分享信息
    public static String SHARE_MSG = BASE_URL + "memberc";
    //用户退出登录
    public static String USER_EXIT_LOGIN = BASE_URL + "member";
    //专家
    public static String EXPERT = BASE_URL + "question";
    //专家推荐动态
    public static String EXPERT_INFO = BASE_URL + "expert";
    //视频
    public static String VIDEO = BASE_URL + "video";
    //新闻
    public static String NEWS = BASE_URL + "news";
    //我的页面
    public static String COMMON = BASE_URL + "common";
    //耕生活
    public static String DIARY = BASE_URL + "diary";
    /**
     * 获取APP的最新版本号
     */
    public static String GET_APP_VERSION = BASE_URL + "setting";
    /**
     * 实时语音上传
     */
    public static String Uploadvoice = BASE_URL + "uploadvoice";

    /*
    用户状态
     */
    public static String userstate = BASE_URL + "member";

    /*
    动态详情
    */
    public static String dynamic = BASE_URL + "setting";

    /*
    动态详情
    */
    public static String dynamicDetailed = URL + "/index.php?m=content&c=index&a=show&catid=25&id=";

    /*
    大学列表
    */
    public static String schoollist = BASE_URL + "school";

    /**
     * Ends with an id key, so the caller appends the id: adding 12 gives the getschool request for
     * id 12.
     */
    public static String schoolurl = BASE_URL + "getschool&id=";

    /*
    大学新闻列表详情
     */
    public static String schoolNewsDetail = BASE_URL + "getnewsinfo&id=";

    /*
   成为首席讲师
    */
    public static String becomeCommissioner = BASE_URL + "special";
    /**
     * A different op value from becomeCommissioner, one trailing letter longer.
     */
    public static String becomeCommissioner2 = BASE_URL + "specials";

    /*
    推荐首页视频详情
     */
    public static String videoIntroductionUrl = BASE_URL + "getcourseinfo&id=";
    /**
     * Like videoIntroductionUrl, this expects an id to be appended.
     */
    public static String diaryinfoShare = BASE_URL + "getdiaryinfo&id=";

    //    首席讲师申请协议
    public static String becomeCommissioner_Agreement = URL + "/index.php?m=content&c=index&a=lists&catid=34&pc_hash=PS1e9N";
    //    获取小秘书id
    public static String getsecretaryid = BASE_URL + "question";

    /**
     * Resolves to the same string as USER_LOGIN, USER_EXIT_LOGIN and userstate.
     */
    public static String get_country_code = BASE_URL + "member";

    //    聊天列表  专家团/群聊/私聊
    public static String group_list = BASE_URL + "getgroup";

    public static String sendMessage = BASE_URL + "postmsgs";

    /**
     * The same string as apiPath, including the trailing question mark.
     */
    public static String getBarrage = apiPath;
    /**
     * Same path as apiPath without the trailing question mark.
     */
    public static String sendBarrage = URL + "/api/edusoho_api.php";


    /**
     * 研习社
     */
    private static String EXAMURL = "http://exam.learnhub.example";
    /**
     * The exam endpoints use a fixed host, not BaseNetWorkUrl, so changing the base URL does not
     * move them; each appends its action after the question mark.
     */
    private static String EXAMAPI = EXAMURL + "/index.php?";
    public static String EXAMUPLOADIMG = EXAMAPI + "web-app-uploadimg";
    public static String EXAMREGISTER = EXAMAPI + "web-app-register";
    public static String PASSEXAM = EXAMAPI + "web-app-passexam";
    /**
     * 电视扫码登录
     */
    public static String TvSaoMa = UrlManager.BASE_URL + "member";

    /**
     * 忘记密码，重置密码
     */
    public static String findGetCode = SSOURL + "a=getcode";
    /**
     * Each of these SSO fields appends a= and an action name straight onto SSOURL, with no
     * separator added here.
     */
    public static String GET_PASS_IMAGE_CODE = SSOURL + "a=get_captcha";
    public static String findPassWord = SSOURL + "a=findPass";
    public static String getVerificationCode = SSOURL + "a=sendregmsg";
    public static String changePhone = SSOURL + "a=changePhone";
    /**
     * 语音通话
     */
    public static String sip = "http://voip.learnhub.example/sip/sip.php";

    /**
     * 语音通话sip服务器
     */
    public static String sip_server= "voip.learnhub.example";


}
