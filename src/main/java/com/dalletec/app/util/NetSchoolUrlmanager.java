/*
 * Builds the school API address strings once at class load from UrlManager.URL. Most are the
 * mapi_v2 prefix plus Controller/action; a few point at other scripts on the same host, where an
 * action parameter picks the operation, and getMaterial builds a full query for one material. The
 * fields are public, static and not final, so reassigning one changes what later readers see, but
 * none is recomputed if UrlManager.URL changes afterwards.
 */
package com.dalletec.app.util;

/**
 * 网校接口地址。调用方在地址后面拼接 "?courseId=..." 等参数，所以这里的地址不带 "?"
 */
public class NetSchoolUrlmanager {

    /**
     * Ends in a slash, so each constant appends its path with no leading slash.
     */
    private static String MAPI = UrlManager.URL + "/mapi_v2/";

    //首页最新课程、最新直播
    public static String NEWEST_COURSE = MAPI + "School/getLatestCourses";
    //课程分类
    public static String getAllCategories = MAPI + "Category/getAllCategories";
    //课程列表
    public static String getCourses = MAPI + "Course/getCourses";
    //搜索课程
    public static String searchCourse = MAPI + "Course/searchCourse";
    //收藏的课程
    public static String getFavoriteNormalCourse = MAPI + "Course/getFavoriteNormalCourse";
    //课程详情
    public static String getCourse = MAPI + "Course/getCourse";
    //收藏课程
    public static String favoriteCourse = MAPI + "Course/favoriteCourse";
    //取消收藏课程
    public static String unFavoriteCourse = MAPI + "Course/unFavoriteCourse";
    //课程评价列表
    public static String getReviews = MAPI + "Course/getReviews";
    //评价课程
    public static String commitCourse = MAPI + "Course/commitCourse";
    //播放记录
    public static String getViewLogs = MAPI + "Course/getViewLogs";
    //重新购买
    public static String rebuy = MAPI + "Course/rebuy";

    //P币购买课程
    public static String apppayCourse = MAPI + "Order/apppayCourse";
    //创建课程订单
    public static String appcreateOrder = MAPI + "Order/appcreateOrder";
    //充值P币
    public static String buyCoin = MAPI + "Order/buyCoin";
    //购买记录
    public static String getUserOrders = MAPI + "Order/getUserOrders";
    //充值记录
    public static String getUserCoinLogs = MAPI + "Order/getUserCoinLogs";
    //支付宝充值回调
    public static String alipay_notify = MAPI + "Order/alipay_notify";
    //支付宝购买课程回调
    public static String course_notify = MAPI + "Order/course_notify";

    //课时列表
    public static String getCourseLessons = MAPI + "Lesson/getCourseLessons";
    //课时播放信息
    public static String getslsLesson = MAPI + "Lesson/getslsLesson";
    //课时笔记
    public static String getLessonNote = MAPI + "Lesson/getLessonNote";
    //保存课时笔记
    public static String addLessonNote = MAPI + "Lesson/addLessonNote";
    //课时资料列表
    public static String getLessonMaterial = MAPI + "Lesson/getLessonMaterial";
    //图片资料
    public static String getPictureMaterial = MAPI + "Lesson/getPictureMaterial";
    //作业，后接 课程id/lesson/课时id/enterHomework?token=
    public static String getWork = UrlManager.URL + "/course/";

    //课程问答列表
    public static String questionList = MAPI + "Thread/questionList";
    //提问
    public static String addQuestion = MAPI + "Thread/addQuestion";
    //回复列表
    public static String getReplyList = MAPI + "Thread/getReplyList";
    //回复问题
    public static String replyQuestion = MAPI + "Thread/replyQuestion";
    //新提问
    public static String newAnswer = MAPI + "Thread/newAnswer";

    //注册网校账号
    public static String regist = MAPI + "User/regist";
    //邀请分享
    public static String shareInvite = MAPI + "User/shareInvite";
    //扫码登录
    public static String saoMaDengLu = MAPI + "User/saoMaDengLu";
    //扫码充值，后接token
    public static String saoMaChongZhi = MAPI + "User/saoMaChongZhi?token=";

    //我的班级
    public static String getClassList = MAPI + "Classroom/getClassList";
    //班级课程
    public static String getClassRoomCourses = MAPI + "Classroom/getClassRoomCourses";

    //直播
    public static String getLiveCourses = MAPI + "LiveCourse/getLiveCourses";
    /**
     * Like the fields above, each LiveCourse address ends at the action name with no query string,
     * so the caller adds every parameter.
     */
    public static String getLiveCourse = MAPI + "LiveCourse/getLiveCourse";
    public static String getLiveCoursesByProvider = MAPI + "LiveCourse/getLiveCoursesByProvider";
    public static String getBarrage = MAPI + "LiveCourse/getBarrage";
    public static String liveCreateOrder = MAPI + "LiveCourse/liveCreateOrder";
    public static String modifyLiveStatus = MAPI + "LiveCourse/modifyLiveStatus";
    public static String getLiveSearch = MAPI + "LiveCourse/getLiveSearch";
    public static String getApplyLiveList = MAPI + "LiveCourse/getApplyLiveList";
    public static String applyLive = MAPI + "LiveCourse/applyLive";
    public static String getMyLiveImg = MAPI + "LiveCourse/getMyLiveImg";
    public static String toApplyLive = MAPI + "LiveCourse/toApplyLive";
    public static String getLiveInfo = MAPI + "LiveCourse/getLiveInfo";
    public static String editLiveCourse = MAPI + "LiveCourse/editLiveCourse";
    public static String praiseLiveCourse = MAPI + "LiveCourse/praiseLiveCourse";
    public static String getPeopleNum = MAPI + "LiveCourse/getPeopleNum";

    //学费钱包，参数 action 区分操作
    public static String getPayList = UrlManager.URL + "/wallet/index.php";
    //广大后台，参数 action 区分操作
    public static String gdback_getuserstatus = UrlManager.URL + "/gdback/index.php";
    /**
     * Holds the same string as gdback_getuserstatus, so both names reach one script.
     */
    public static String gdback_edituser = UrlManager.URL + "/gdback/index.php";
    //电话会议，参数 action 区分操作
    public static String teleConference = UrlManager.URL + "/teleconference/index.php";

    /**
     * PDF资料地址
     */
    public static String getMaterial(String courseId, String materialId, String token) {
        // Arguments are inserted as given, with no URL encoding, and null becomes "null"; e.g.
        // ("5", "9", "t") gives the prefix plus
        // Lesson/getMaterial?courseId=5&materialId=9&token=t.
        return MAPI + "Lesson/getMaterial?courseId=" + courseId + "&materialId=" + materialId + "&token=" + token;
    }
}
