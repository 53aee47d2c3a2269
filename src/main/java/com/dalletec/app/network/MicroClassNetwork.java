/*
 * Wraps the course-related server endpoints as static calls that each build a list of name/value
 * String pairs, send them with BaseNetwork.myURLConnection to an address from NetSchoolUrlmanager
 * (or UrlManager for the video listing), and turn the JSON reply into model objects.
 * BaseNetwork.checkResult decides the outcome: only code 0 leads to parsing, while 404 and 500 get
 * a method-specific prefix inserted at the front of the caller's errorString. Callers pass
 * StringBuffer objects as out-parameters; errorString collects failure text and, for paged calls,
 * total receives the server's item count as text. Methods returning a list always hand back a
 * list, possibly empty, while those returning one object or string give null when checkResult
 * reports a non-zero code.
 */
package com.dalletec.app.network;

import android.util.Log;

import com.dalletec.app.model.CourseLessonsModel;
import com.dalletec.app.model.CourseMember;
import com.dalletec.app.model.CourseViewLogsModel;
import com.dalletec.app.model.CourseVipLevels;
import com.dalletec.app.model.MicroClassListModel;
import com.dalletec.app.model.MicroClassTypeModel;
import com.dalletec.app.model.OrderPayHelpModel;
import com.dalletec.app.model.ReviewsModel;
import com.dalletec.app.model.ReviewsUserModel;
import com.dalletec.app.model.TeacherModel;
import com.dalletec.app.util.NetSchoolUrlmanager;
import com.dalletec.app.util.UrlManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields and only static methods, so the only state a call touches is the buffers the
 * caller passes in and whatever BaseNetwork keeps.
 */
public class MicroClassNetwork {
    /**
     * 获取所有课程分类
     *
     * @param errorString 错误sb
     * @return
     */
    public static List<MicroClassTypeModel> getTypeList(StringBuffer errorString) {
        // Returned on every path, so the caller gets an empty list rather than null on failure; an
        // empty list alone does not show whether there were no categories or the call failed.
        List<MicroClassTypeModel> microClassList = new ArrayList<MicroClassTypeModel>();
        // No parameters and no token are sent, so the request is identical for every caller.
        String result = BaseNetwork.myURLConnection(NetSchoolUrlmanager.getAllCategories);
        // The code picks the branch below: 0 means the reply can be parsed, 404 and 500 are
        // reported with a prefix, and any other value falls to default, leaving errorString
        // exactly as checkResult left it.
        int errorCode = BaseNetwork.checkResult(result, errorString);
        switch (errorCode) {
            case 0:
                try {
                    // Unlike the paged calls, this reply is a bare JSON array at the top level,
                    // not an object holding total and data.
                    JSONArray allCategories = new JSONArray(result);
                    for (int i = 0; i < allCategories.length(); i++) {
                        MicroClassTypeModel microClassTypeModel = new MicroClassTypeModel();
                        // getString throws JSONException when a key is absent, so one category
                        // missing any of these nine keys ends the loop; categories added before it
                        // stay in the returned list.
                        JSONObject category = allCategories.getJSONObject(i);
                        microClassTypeModel.setCode(category.getString("code"));
                        microClassTypeModel.setDepth(category.getString("depth"));
                        microClassTypeModel.setDescription(category
                                .getString("description"));
                        microClassTypeModel.setGroupId(category
                                .getString("groupId"));
                        microClassTypeModel.setIcon(category.getString("icon"));
                        microClassTypeModel.setId(category.getString("id"));
                        microClassTypeModel.setName(category.getString("name"));
                        microClassTypeModel.setPath(category.getString("path"));
                        microClassTypeModel.setWeight(category
                                .getString("weight"));
                        microClassList.add(microClassTypeModel);
                    }

                } catch (JSONException e) {
                    // Appended rather than inserted, so this text follows anything checkResult may
                    // already have written into the buffer.
                    errorString.append("获取课程分类失败，系统异常");
                    e.printStackTrace();
                }
                break;
            case 404:
            case 500:
                // insert at index 0 puts the prefix before whatever the buffer already holds;
                // existing text X becomes "获取课程分类失败，X".
                errorString.insert(0, "获取课程分类失败，");
                break;
            default:
                break;
        }
        return microClassList;
    }

    /**
     * 课程列表
     *
     * @param categoryId  分类编号（计算机，中学等等）
     * @param sort        排序，为空时不传
     * @param isFree      是否免费，-1时不传
     * @param start       开始页码
     * @param limit       每条数据数量
     * @param errorString 错误sb
     * @param total       总个数
     * @return
     */
    public static List<MicroClassListModel> getClassList(String categoryId, String sort, int isFree, int start, int limit, StringBuffer errorString, StringBuffer total, String token) {
        List<MicroClassListModel> microClassList = new ArrayList<MicroClassListModel>();
        List<String[]> params = new ArrayList<String[]>();
        // categoryId is always sent, whatever its value; only sort and isFree are optional pairs.
        params.add(new String[]{"categoryId", categoryId});
        // start + "" turns the int into decimal text, so start 20 and limit 10 produce the pairs
        // start=20 and limit=10.
        params.add(new String[]{"start", start + ""});
        params.add(new String[]{"limit", limit + ""});
        // sort must not be null because length() is called on it; an empty string leaves the sort
        // pair out entirely.
        if(sort.length()>0){
        	 params.add(new String[]{"sort", sort + ""});
        }
        // -1 means no filter: isFree 1 adds isFree=1, isFree 0 adds isFree=0, and -1 adds no pair.
        if(isFree!=-1){
       	 params.add(new String[]{"isFree", isFree + ""});
        }
        // The token goes to the three-argument overload as its own argument, not as one of the
        // pairs.
        String result = BaseNetwork.myURLConnection(
                NetSchoolUrlmanager.getCourses, params,token);
        int errorCode = BaseNetwork.checkResult(result, errorString);
        switch (errorCode) {
            case 0:
                try {
                    JSONObject courseResultObject = new JSONObject(result);
                    // total is appended to, so the caller should pass an empty buffer: one already
                    // holding 20 becomes 2035 after a reply with total 35. It is written before
                    // data is read, so it can be filled even when item parsing later fails.
                    total.append(courseResultObject.getString("total"));
                    // Each element of data becomes one MicroClassListModel, and all twelve keys
                    // read below are required by getString.
                    JSONArray data = courseResultObject.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        MicroClassListModel microClassListModel = new MicroClassListModel();
                        JSONObject item = data.getJSONObject(i);
                        microClassListModel.setCoinPrice(item
                                .getString("coinPrice"));
                        microClassListModel.setId(item.getString("id"));
                        microClassListModel.setLargePicture(item
                                .getString("largePicture"));
                        microClassListModel.setLessonNum(item
                                .getString("lessonNum"));
                        microClassListModel.setMiddlePicture(item
                                .getString("middlePicture"));
                        microClassListModel.setOriginCoinPrice(item
                                .getString("originCoinPrice"));
                        microClassListModel.setOriginPrice(item
                                .getString("originPrice"));
                        microClassListModel.setPrice(item.getString("price"));
                        microClassListModel.setSmallPicture(item
                                .getString("smallPicture"));
                        microClassListModel.setStudentNum(item
                                .getString("studentNum"));
                        microClassListModel.setTitle(item.getString("title"));
                        microClassListModel.setHitNum(item.getString("hitNum"));
                        microClassList.add(microClassListModel);
                    }
                } catch (JSONException e) {
                    // On a parse failure the items read before the bad one are still returned
                    // together with this message.
                    errorString.append("获取课程列表失败，系统异常");
                    e.printStackTrace();
                }
                break;
            case 404:
            case 500:
                // The prefix uses a full-width comma, matching the other list calls in this class.
                errorString.insert(0, "获取课程列表失败，");
                break;
            default:
                break;
        }
        return microClassList;
    }

    /**
     * 搜索课程
     *
     * @param categoryId  分类编号（计算机，中学等等）
     * @param start       开始页码
     * @param limit       每条数据数量
     * @param errorString 错误sb
     * @param total       总个数
     * @return
     */
    public static List<MicroClassListModel> getClassListForSearch(String search, String categoryId, int start, int limit, StringBuffer errorString, StringBuffer total, String token) {
        // Built like getClassList but without sort or isFree; search is added as a fourth pair
        // next to categoryId, start and limit.
        List<MicroClassListModel> microClassList = new ArrayList<MicroClassListModel>();
        List<String[]> params = new ArrayList<String[]>();
        params.add(new String[]{"categoryId", categoryId});
        params.add(new String[]{"start", start + ""});
        params.add(new String[]{"limit", limit + ""});
        params.add(new String[]{"search", search});
        // Only the endpoint differs from getClassList; the reply has the same total/data layout
        // and is parsed field for field the same way.
        String result = BaseNetwork.myURLConnection(
                NetSchoolUrlmanager.searchCourse, params, token);
        int errorCode = BaseNetwork.checkResult(result, errorString);
        switch (errorCode) {
            case 0:
                try {
                    JSONObject courseResultObject = new JSONObject(result);
                    // Same append rule as getClassList: a non-empty buffer gets the new count
                    // tacked onto its end.
                    total.append(courseResultObject.getString("total"));
                    JSONArray data = courseResultObject.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        MicroClassListModel microClassListModel = new MicroClassListModel();
                        JSONObject item = data.getJSONObject(i);
                        microClassListModel.setCoinPrice(item
                                .getString("coinPrice"));
                        microClassListModel.setId(item.getString("id"));
                        microClassListModel.setLargePicture(item
                                .getString("largePicture"));
                        microClassListModel.setLessonNum(item
                                .getString("lessonNum"));
                        microClassListModel.setMiddlePicture(item
                                .getString("middlePicture"));
                        microClassListModel.setOriginCoinPrice(item
                                .getString("originCoinPrice"));
                        microClassListModel.setOriginPrice(item
                                .getString("originPrice"));
                        microClassListModel.setPrice(item.getString("price"));
                        microClassListModel.setSmallPicture(item
                                .getString("smallPicture"));
                        microClassListModel.setStudentNum(item
                                .getString("studentNum"));
                        microClassListModel.setTitle(item.getString("title"));
                        microClassListModel.setHitNum(item.getString("hitNum"));
                        microClassList.add(microClassListModel);
                    }
                } catch (JSONException e) {
                    // Shares its message text with getClassList, so errorString alone does not
                    // tell the two list calls apart.
                    errorString.append("获取课程列表失败，系统异常");
                    e.printStackTrace();
                }
                break;
            case 404:
            case 500:
                errorString.insert(0, "获取课程列表失败，");
                break;
            default:
                break;
        }
        return microClassList;
    }

    /**
     * 获取收藏列表
     *
     * @param token
     * @param courseId    课程编号
     * @param start       开始页码
     * @param limit       每条数据数量
     * @param errorString 错误sb
     * @param total       总个数
     * @return
     */
    public static List<MicroClassListModel> getFavoriteNormalCourse(String token, String courseId, int start, int limit, StringBuffer errorString, StringBuffer total) {
        List<MicroClassListModel> microClassList = new ArrayList<MicroClassListModel>();
        List<String[]> params = new ArrayList<String[]>();
        // The query carries only start and limit; the token is passed separately to
        // myURLConnection.
        params.add(new String[]{"start", start + ""});
        params.add(new String[]{"limit", limit + ""});
        String result = BaseNetwork.myURLConnection(
                NetSchoolUrlmanager.getFavoriteNormalCourse, params, token);
        int errorCode = BaseNetwork.checkResult(result, errorString);
        switch (errorCode) {
            case 0:
                try {
                    JSONObject courseResultObject = new JSONObject(result);
                    // total follows the same append rule, and each item below needs the same
                    // twelve keys as the course list.
                    total.append(courseResultObject.getString("total"));
                    JSONArray data = courseResultObject.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        MicroClassListModel microClassListModel = new MicroClassListModel();
                        JSONObject item = data.getJSONObject(i);
                        microClassListModel.setCoinPrice(item
                                .getString("coinPrice"));
                        microClassListModel.setId(item.getString("id"));
                        microClassListModel.setLargePicture(item
                                .getString("largePicture"));
                        microClassListModel.setLessonNum(item
                                .getString("lessonNum"));
                        microClassListModel.setMiddlePicture(item
                                .getString("middlePicture"));
                        microClassListModel.setOriginCoinPrice(item
                                .getString("originCoinPrice"));
                        microClassListModel.setOriginPrice(item
                                .getString("originPrice"));
                        microClassListModel.setPrice(item.getString("price"));
                        microClassListModel.setSmallPicture(item
                                .getString("smallPicture"));
                        microClassListModel.setStudentNum(item
                                .getString("studentNum"));
                        microClassListModel.setTitle(item.getString("title"));
                        microClassListModel.setHitNum(item.getString("hitNum"));
                        microClassList.add(microClassListModel);
                    }
                } catch (JSONException e) {
                    // A parse failure keeps items already read and appends the course-list
                    // message.
                    errorString.append("获取课程列表失败，系统异常");
                    e.printStackTrace();
                }
                break;
            case 404:
            case 500:
                errorString.insert(0, "获取课程列表失败，");
                break;
            default:
                break;
        }
        return microClassList;
    }

    /**
     * 获取课程详情
     *
     * @param courseId    课程编号
     * @param errorString 错误sb
     * @return
     */
    public static MicroClassListModel getCourseDetail(String token,
                                                      String courseId, StringBuffer errorString) {
        // Declared without a value; every branch of the switch, including the catch, assigns it,
        // which Java's definite-assignment rule requires before the return.
        MicroClassListModel microClassListModel;
        List<String[]> params = new ArrayList<String[]>();
        params.add(new String[]{"courseId", courseId});
        String result = BaseNetwork.myURLConnection(
                NetSchoolUrlmanager.getCourse, params, token);
        // Concatenating with an empty string turns a null result into the text "null", so Log.i
        // always gets a non-null message.
        Log.i("getCourseDetail", result + "");
        int errorCode = BaseNetwork.checkResult(result, errorString);
        switch (errorCode) {
            case 0:
                // Created only on success; if parsing throws, the catch replaces it with null so a
                // half-filled course is never returned.
                microClassListModel = new MicroClassListModel();
                try {
                    // The reply is an object: course holds the course fields, while showstatus,
                    // userFavorited, member and vipLevels sit beside it at the top level.
                    JSONObject courseDetail = new JSONObject(result);
                    JSONObject course = courseDetail.getJSONObject("course");
                    // showstatus is read from the outer object, not from course, and is required.
                    microClassListModel.setShowstatus(courseDetail.getString("showstatus"));
                    microClassListModel.setCoinPrice(course
                            .getString("coinPrice"));
                    microClassListModel.setId(course.getString("id"));
                    microClassListModel.setLargePicture(course
                            .getString("largePicture"));
                    microClassListModel
                            .setLessonNum(course.getString("lessonNum"));
                    microClassListModel.setMiddlePicture(course
                            .getString("middlePicture"));
                    microClassListModel.setOriginCoinPrice(course
                            .getString("originCoinPrice"));
                    microClassListModel.setOriginPrice(course
                            .getString("originPrice"));
                    microClassListModel.setPrice(course.getString("price"));
                    microClassListModel.setSmallPicture(course
                            .getString("smallPicture"));
                    microClassListModel.setStudentNum(course
                            .getString("studentNum"));
                    microClassListModel.setTitle(course.getString("title"));
                    microClassListModel.setAbout(course.getString("about"));
                    microClassListModel.setExpiryDay(course.getString("expiryDay"));
                    // userFavorited likewise comes from the outer object, not from course.
                    microClassListModel.setUserFavorited(courseDetail.getString("userFavorited"));
                    microClassListModel.setRating(course.getString("rating"));
                    microClassListModel.setHitNum(course.getString("hitNum"));
                    // optString makes tryLookable the one optional course field: a missing key
                    // yields an empty string instead of aborting the parse.
                    microClassListModel.setTryLookable(course.optString("tryLookable"));
                    //课程讲师s
                    List<TeacherModel> teachers = new ArrayList<TeacherModel>();
                    // teachers is required; an empty array gives an empty teacher list, but a
                    // missing key sends the whole call to the catch and a null return.
                    JSONArray teacherArray = course.getJSONArray("teachers");
                    for (int i = 0; i < teacherArray.length(); i++) {
                        JSONObject tea = teacherArray.getJSONObject(i);
                        TeacherModel teacher = new TeacherModel();
                        teacher.setAvatar(tea.getString("avatar"));
                        teacher.setFollower(tea.getString("follower"));
                        teacher.setFollowing(tea.getString("following"));
                        teacher.setId(tea.getString("id"));
                        teacher.setNickname(tea.getString("nickname"));
                        teacher.setTitle(tea.getString("title"));
                        teacher.setTruename(tea.getString("truename"));
                        teachers.add(teacher);
                    }
                    microClassListModel.setTeachers(teachers);
                    //课程讲师e

                    //课程成员s
                    JSONObject member = courseDetail.optJSONObject("member");
                    if (member != null) {
                        CourseMember courseMember = new CourseMember();
                        courseMember.setClassroomId(member.getString("classroomId"));
                        courseMember.setCourseId(member.getString("courseId"));
                        courseMember.setCreatedTime(member.getString("createdTime"));
                        courseMember.setCredit(member.getString("credit"));
                        courseMember.setDeadline(member.getString("deadline"));
                        courseMember.setDeadlineNotified(member.getString("deadlineNotified"));
                        courseMember.setId(member.getString("id"));
                        courseMember.setIsLearned(member.getString("isLearned"));
                        courseMember.setIsVisible(member.getString("isVisible"));
                        courseMember.setJoinedType(member.getString("joinedType"));
                        courseMember.setLearnedNum(member.getString("learnedNum"));
                        courseMember.setLevelId(member.getString("levelId"));
                        courseMember.setLocked(member.getString("locked"));
                        courseMember.setNoteLastUpdateTime(member.getString("noteLastUpdateTime"));
                        courseMember.setNoteNum(member.getString("noteNum"));
                        courseMember.setOrderId(member.getString("orderId"));
                        courseMember.setRole(member.getString("role"));
                        courseMember.setSeq(member.getString("seq"));
                        courseMember.setUserId(member.getString("userId"));
                        microClassListModel.setCourseMember(courseMember);
                    }
                    //课程成员e

                    //课程vipLevels
                    List<CourseVipLevels> courseVipLevels = new ArrayList<CourseVipLevels>();
                    // vipLevels must be present as an array, even an empty one; without it the
                    // whole detail call returns null.
                    JSONArray vipLevels = courseDetail.getJSONArray("vipLevels");
                    for (int i = 0; i < vipLevels.length(); i++) {
                        JSONObject vip = vipLevels.getJSONObject(i);
                        CourseVipLevels courseViplevels = new CourseVipLevels();
                        courseViplevels.setCreatedTime(vip.getString("createdTime"));
                        courseViplevels.setDescription(vip.getString("description"));
                        courseViplevels.setEnabled(vip.getString("enabled"));
                        courseViplevels.setFreeLearned(vip.getString("freeLearned"));
                        courseViplevels.setIcon(vip.getString("icon"));
                        courseViplevels.setId(vip.getString("id"));
                        courseViplevels.setMaxRate(vip.getString("maxRate"));
                        courseViplevels.setMonthPrice(vip.getString("monthPrice"));
                        courseViplevels.setName(vip.getString("name"));
                        courseViplevels.setPicture(vip.getString("picture"));
                        courseViplevels.setSeq(vip.getString("seq"));
                        courseViplevels.setYearPrice(vip.getString("yearPrice"));
                        courseVipLevels.add(courseViplevels);
                    }
                    microClassListModel.setCourseVipLevels(courseVipLevels);
                } catch (JSONException e) {
                    // This message uses an ASCII comma, unlike the list calls, which matters to
                    // any caller matching the text.
                    errorString.append("获取课程详情失败,系统异常");
                    e.printStackTrace();
                    // Discards the partly filled model so callers see either a complete course or
                    // null.
                    microClassListModel = null;
                }
                break;
            case 404:
            case 500:
                // Also sets null, so on 404 or 500 the caller gets null plus the prefixed message.
                errorString.insert(0, "获取课程详情失败,");
                microClassListModel = null;
                break;
            default:
                // Any other code returns null without adding text here.
                microClassListModel = null;
                break;
        }
        return microClassListModel;
    }

    /**
     * 获取课时列表
     *
     * @param token
     * @param courseId    课程编号
     * @param errorString 错误sb
     * @return
     */
    public static List<CourseLessonsModel> getCourseLessons(String token,
                                                            String courseId, StringBuffer errorString) {
        List<CourseLessonsModel> courseLessonsList = new ArrayList<CourseLessonsModel>();
        List<String[]> params = new ArrayList<String[]>();
        params.add(new String[]{"courseId", courseId});
        String result = BaseNetwork.myURLConnection(
                NetSchoolUrlmanager.getCourseLessons, params, token);
        int errorCode = BaseNetwork.checkResult(result, errorString);
        switch (errorCode) {
            case 0:
                try {
                    JSONObject lessons = new JSONObject(result);
                    // The lesson array is wrapped in an object under lessons, and each entry needs
                    // all twelve keys read below, including mediaM3U8.
                    JSONArray lessonArray = lessons.getJSONArray("lessons");
                    for (int i = 0; i < lessonArray.length(); i++) {
                        JSONObject lesson = lessonArray.getJSONObject(i);
                        CourseLessonsModel lessonModel = new CourseLessonsModel();
                        lessonModel.setChapterId(lesson.getString("chapterId"));
                        lessonModel.setCourseId(lesson.getString("courseId"));
                        lessonModel.setFree(lesson.getString("free"));
                        lessonModel.setId(lesson.getString("id"));
                        lessonModel.setLength(lesson.getString("length"));
                        lessonModel.setMediaId(lesson.getString("mediaId"));
                        lessonModel.setMediaUri(lesson.getString("mediaUri"));
                        lessonModel.setNumber(lesson.getString("number"));
                        lessonModel.setSeq(lesson.getString("seq"));
                        lessonModel.setStatus(lesson.getString("status"));
                        lessonModel.setTitle(lesson.getString("title"));
                        lessonModel.setMediaM3U8(lesson.getString("mediaM3U8"));
                        courseLessonsList.add(lessonModel);
                    }
                } catch (JSONException e) {
                    // Lessons parsed before the failing entry are still returned with this
                    // message.
                    errorString.append("获取课时失败,系统异常");
                    e.printStackTrace();
                }
                break;
            case 404:
            case 500:
                errorString.insert(0, "获取课时失败,");
                break;
            default:
                break;
        }
        return courseLessonsList;
    }

    /**
     * 获取课时播放地址
     *
     * @param token
     * @param courseId    课程编号
     * @param lessonId    课时编号
     * @param errorString 错误sb
     * @return
     */
    public static CourseLessonsModel getslsLesson(String token, String courseId, String lessonId, StringBuffer errorString) {
        // Starts as null so any non-zero result code returns null with no further assignment.
        CourseLessonsModel microClassListModel = null;
        List<String[]> params = new ArrayList<String[]>();
        params.add(new String[]{"courseId", courseId});
        params.add(new String[]{"lessonId", lessonId});
        // source is fixed to android on every call.
        params.add(new String[]{"source", "android"});
        String result = BaseNetwork.myURLConnection(
                NetSchoolUrlmanager.getslsLesson, params, token);
        int errorCode = BaseNetwork.checkResult(result, errorString);
        switch (errorCode) {
            case 0:
                try {
                    // Created inside the try, so when the reply is not valid JSON the catch below
                    // sets it back to null.
                    microClassListModel = new CourseLessonsModel();
                    JSONObject lesson = new JSONObject(result);
                    // ReflectionParsing.getObject fills the model from the reply object; isMember
                    // is then set separately from the same object.
                    ReflectionParsing.getObject(microClassListModel, lesson);
                    // optInt yields 0 when isMember is missing or not numeric, so such a reply
                    // reads as 0 instead of failing.
                    microClassListModel.setIsMember(lesson.optInt("isMember"));
                } catch (JSONException e) {
                    errorString.append("获取课时播放地址失败,系统异常");
                    e.printStackTrace();
                    microClassListModel = null;
                }
                break;
            case 404:
            case 500:
                // The model is still null here because it is only created in the success branch.
                errorString.insert(0, "获取课时播放地址失败,");
                break;
            default:
                break;
        }
        return microClassListModel;
    }

    /**
     * 获取课程评价
     *
     * @param courseId    课程编号
     * @param start       开始页码
     * @param limit       每条数据数量
     * @param errorString 错误sb
     * @param total       总个数
     * @return
     */
    public static List<ReviewsModel> getReviews(String courseId, int start, int limit, StringBuffer errorString, StringBuffer total) {
        List<ReviewsModel> reviewsList = new ArrayList<ReviewsModel>();
        List<String[]> params = new ArrayList<String[]>();
        params.add(new String[]{"courseId", courseId});
        params.add(new String[]{"start", start + ""});
        params.add(new String[]{"limit", limit + ""});
        // Unlike the other paged calls in this class, no token is passed; the two-argument
        // overload is used.
        String result = BaseNetwork.myURLConnection(
                NetSchoolUrlmanager.getReviews, params);
        int errorCode = BaseNetwork.checkResult(result, errorString);
        switch (errorCode) {
            case 0:
                try {
                    JSONObject courseResultObject = new JSONObject(result);
                    // total follows the same append rule as the other paged calls.
                    total.append(courseResultObject.getString("total"));
                    JSONArray data = courseResultObject.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        ReviewsModel reviewsModel = new ReviewsModel();
                        JSONObject item = data.getJSONObject(i);
                        reviewsModel.setContent(item.getString("content"));
                        reviewsModel.setCourseId(item.getString("courseId"));
                        reviewsModel.setCreatedTime(item.getString("createdTime"));
                        reviewsModel.setId(item.getString("id"));
                        // The reply key is private, a Java keyword, so it is stored through
                        // setIsPrivate.
                        reviewsModel.setIsPrivate(item.getString("private"));
                        reviewsModel.setRating(item.getString("rating"));
                        reviewsModel.setTitle(item.getString("title"));

                        ReviewsUserModel reviewsUserModel = new ReviewsUserModel();
                        // Each review must embed a user object; its five keys fill a separate
                        // ReviewsUserModel that is attached to the review.
                        JSONObject user = item.getJSONObject("user");
                        reviewsUserModel.setId(user.getString("id"));
                        reviewsUserModel.setLargeAvatar(user.getString("largeAvatar"));
                        reviewsUserModel.setMediumAvatar(user.getString("mediumAvatar"));
                        reviewsUserModel.setNickname(user.getString("nickname"));
                        reviewsUserModel.setSmallAvatar(user.getString("smallAvatar"));
                        reviewsModel.setReviewsUserModel(reviewsUserModel);

                        reviewsList.add(reviewsModel);
                    }
                } catch (JSONException e) {
                    // A parse failure is only logged: nothing is added to errorString, so the
                    // caller receives the reviews parsed so far with no message from this step.
                    e.printStackTrace();
                }
                break;
            case 404:
            case 500:
                errorString.insert(0, "获取课程评价失败,");
                break;
            default:
                break;
        }
        return reviewsList;
    }

    /**
     * 收藏课程
     *
     * @param token
     * @param courseId    课程编号
     * @param errorString 错误sb
     */
    public static void favoriteCourse(String token, String courseId,
                                      StringBuffer errorString) {
        // The reply body is never parsed; success is known only from checkResult returning 0, so
        // the caller learns the outcome through errorString.
        List<String[]> params = new ArrayList<String[]>();
        params.add(new String[]{"courseId", courseId});
        String result = BaseNetwork.myURLConnection(
                NetSchoolUrlmanager.favoriteCourse, params, token);
        int errorCode = BaseNetwork.checkResult(result, errorString);
        switch (errorCode) {
            case 0:

                break;
            case 404:
            case 500:
                // On success nothing is written here, so an empty errorString after the call is
                // the caller's sign that the request went through, as far as this method is
                // concerned.
                errorString.insert(0, "收藏失败,");
                break;
            default:
                break;
        }
    }

    /**
     * 取消课程收藏
     *
     * @param token
     * @param courseId    课程编号
     * @param errorString 错误sb
     */
    public static void unFavoriteCourse(String token, String courseId,
                                        StringBuffer errorString) {
        // Mirrors favoriteCourse with only the endpoint and the error prefix changed.
        List<String[]> params = new ArrayList<String[]>();
        params.add(new String[]{"courseId", courseId});
        String result = BaseNetwork.myURLConnection(
                NetSchoolUrlmanager.unFavoriteCourse, params, token);
        int errorCode = BaseNetwork.checkResult(result, errorString);
        switch (errorCode) {
            case 0:

                break;
            case 404:
            case 500:
                errorString.insert(0, "取消收藏失败,");
                break;
            default:
                break;
        }
    }

    /**
     * 提交课程评价
     *
     * @param token
     * @param courseId    课程编号
     * @param rating      评星受
     * @param content     评价内容
     * @param errorString 错误sb
     */
    public static void commitCourse(String token, String courseId, String rating, String content,
                                    StringBuffer errorString) {
        // rating and content are sent as given; rating is a String and no range check on the star
        // count is made here.
        List<String[]> params = new ArrayList<String[]>();
        params.add(new String[]{"courseId", courseId});
        params.add(new String[]{"rating", rating});
        params.add(new String[]{"content", content});
        String result = BaseNetwork.myURLConnection(
                NetSchoolUrlmanager.commitCourse, params, token);
        int errorCode = BaseNetwork.checkResult(result, errorString);
        switch (errorCode) {
            case 0:

                break;
            case 404:
            case 500:
                // Only 404 and 500 get this prefix; any other non-zero code leaves errorString as
                // checkResult set it.
                errorString.insert(0, "评价失败,");
                break;
            default:
                break;
        }
    }

    /**
     * 重新购买课程
     *
     * @param token
     * @param courseId    课程编号
     * @param errorString 错误sb
     */
    public static void rebuy(String token, String courseId, StringBuffer errorString) {
        List<String[]> params = new ArrayList<String[]>();
        params.add(new String[]{"courseId", courseId});
        // Same shape as favoriteCourse, with the reply logged before checking.
        String result = BaseNetwork.myURLConnection(
                NetSchoolUrlmanager.rebuy, params, token);
        // The + "" keeps Log.i from receiving a null message when there is no result.
        Log.i("rebuy", result + "");
        int errorCode = BaseNetwork.checkResult(result, errorString);
        switch (errorCode) {
            case 0:

                break;
            case 404:
            case 500:
                errorString.insert(0, "重新购买课程失败,");
                break;
            default:
                break;
        }
    }

    /**
     * Sends courseId and price and returns the pmoney string from the reply; the result is null
     * when checkResult reports a non-zero code, and also when the reply lacks pmoney, in which
     * case this method adds no text to errorString.
     */
    public static String apppayCourse(String token, String courseId, String price, StringBuffer errorString) {
        String pMoney = null;
        List<String[]> params = new ArrayList<String[]>();
        params.add(new String[]{"courseId", courseId});
        // price is forwarded as text without parsing or formatting.
        params.add(new String[]{"price", price});
        String result = BaseNetwork.myURLConnection(
                NetSchoolUrlmanager.apppayCourse, params, token);
        int errorCode = BaseNetwork.checkResult(result, errorString);
        switch (errorCode) {
            case 0:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString requires pmoney; if it is missing, pMoney keeps its null start
                    // value.
                    pMoney = jsonObject.getString("pmoney");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 404:
            case 500:
                // Shares this prefix with appcreateOrder, so the message alone does not show which
                // purchase step failed.
                errorString.insert(0, "购买课程失败,");
                break;
            default:
                break;
        }
        return pMoney;
    }

    /**
     * Sends the four order values as text exactly as given, e.g. useCoin is a String rather than a
     * boolean, and maps the reply onto an OrderPayHelpModel through ReflectionParsing.getObject.
     */
    public static OrderPayHelpModel appcreateOrder(String token, String targetType, String targetId, String payment, String useCoin, StringBuffer errorString) {
        OrderPayHelpModel orderPayHelpModel = null;
        List<String[]> params = new ArrayList<String[]>();
        params.add(new String[]{"targetType", targetType});
        params.add(new String[]{"targetId", targetId});
        params.add(new String[]{"payment", payment});
        params.add(new String[]{"useCoin", useCoin});
        String result = BaseNetwork.myURLConnection(
                NetSchoolUrlmanager.appcreateOrder, params, token);
        int errorCode = BaseNetwork.checkResult(result, errorString);
        switch (errorCode) {
            case 0:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Created only after the reply parses as a JSON object, so invalid JSON leaves
                    // the return value null.
                    orderPayHelpModel = new OrderPayHelpModel();
                    ReflectionParsing.getObject(orderPayHelpModel, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 404:
            case 500:
                // Same prefix as apppayCourse.
                errorString.insert(0, "购买课程失败,");
                break;
            default:
                break;
        }
        return orderPayHelpModel;
    }

    /**
     * Pages through view logs with start and limit under the caller's token; the reply has the
     * same total/data layout as the course lists, but each item is filled by
     * ReflectionParsing.getObject instead of key by key.
     */
    public static List<CourseViewLogsModel> getViewLogs(String token, int start, int limit, StringBuffer errorString, StringBuffer total) {
        List<CourseViewLogsModel> courseViewLogsList = new ArrayList<CourseViewLogsModel>();
        List<String[]> params = new ArrayList<String[]>();
        params.add(new String[]{"start", start + ""});
        params.add(new String[]{"limit", limit + ""});
        String result = BaseNetwork.myURLConnection(
                NetSchoolUrlmanager.getViewLogs, params, token);
        int errorCode = BaseNetwork.checkResult(result, errorString);
        switch (errorCode) {
            case 0:
                try {
                    JSONObject courseResultObject = new JSONObject(result);
                    // Appended like the other totals, so pass an empty buffer.
                    total.append(courseResultObject.getString("total"));
                    JSONArray data = courseResultObject.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        CourseViewLogsModel courseViewLogsModel = new CourseViewLogsModel();
                        JSONObject item = data.getJSONObject(i);
                        // Each data element gets its own fresh model, so values never leak from
                        // one entry into the next.
                        ReflectionParsing.getObject(courseViewLogsModel, item);
                        courseViewLogsList.add(courseViewLogsModel);
                    }
                } catch (JSONException e) {
                    // Reuses the course-list messages, so errorString does not name view logs
                    // specifically.
                    errorString.append("获取课程列表失败，系统异常");
                    e.printStackTrace();
                }
                break;
            case 404:
            case 500:
                errorString.insert(0, "获取课程列表失败，");
                break;
            default:
                break;
        }
        return courseViewLogsList;
    }

    /**
     * 分类课程列表（视频课程）
     *
     * @param typeid       分类编号，0为全部
     * @param type         类型
     * @param key          搜索关键字
     * @param pagesize     每页个数
     * @param absolutepage 页数
     * @return
     */
    public static List<MicroClassListModel> getClassTypeList(String typeid, String type, String key, int pagesize, int absolutepage) {
        List<MicroClassListModel> microClassList = new ArrayList<MicroClassListModel>();
        // Unlike the other methods, the request is a single JSON object whose action key names the
        // operation, serialized to text and sent to UrlManager.VIDEO instead of name/value pairs.
        JSONObject params = new JSONObject();
        try {
            // JSONObject.put with a null value removes that key, so a null typeid, type or key
            // means the field is simply absent from the request text.
            params.put("action", "getcourse");
            params.put("typeid", typeid);
            params.put("type", type);
            params.put("key", key);
            // pagesize and absolutepage are stored as JSON numbers, not strings, so they serialize
            // without quotes.
            params.put("pagesize", pagesize);
            params.put("absolutepage", absolutepage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON text is built even if a put above threw, so a failed put only drops that key
        // rather than stopping the request.
        String result = BaseNetwork.myURLConnection(UrlManager.VIDEO, params.toString());
        // A throwaway StringBuffer takes any error text and is then discarded, so this method
        // reports failure only as an empty list.
        if (BaseNetwork.checkResult(result, new StringBuffer()) == 0) {
            try {
                // Entries sit under dataset, and ReflectionParsing.getObject maps each one onto a
                // new MicroClassListModel.
                JSONArray dataset = new JSONObject(result).getJSONArray("dataset");
                for (int i = 0; i < dataset.length(); i++) {
                    MicroClassListModel microClassListModel = new MicroClassListModel();
                    ReflectionParsing.getObject(microClassListModel, dataset.getJSONObject(i));
                    microClassList.add(microClassListModel);
                }
            } catch (JSONException e) {
                // A parse failure is only logged and keeps the entries mapped before it.
                e.printStackTrace();
            }
        }
        return microClassList;
    }
}
