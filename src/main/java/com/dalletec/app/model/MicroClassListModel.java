/*
 * Carries one course's listing data in plain fields with accessors and no logic: pictures, counts,
 * prices and flags, plus its teachers, its member record and its VIP levels. Counts such as
 * lessonNum and studentNum and prices such as price and coinPrice are all Strings. A caller must
 * parse them before comparing or summing them, and must expect null or non-numeric text. The class
 * is Serializable with no declared serialVersionUID, so its stored form follows its shape, and
 * changing its members breaks the reading of copies serialized earlier.
 */
package com.dalletec.app.model;

import java.io.Serializable;
import java.util.List;

/** One course of the micro-lesson lists, with its details. */
public class MicroClassListModel implements Serializable {
    private String id;
    private String title;
    private String about;
    private String largePicture;
    private String middlePicture;
    private String smallPicture;
    /**
     * lessonNum through originCoinPrice hold numbers as text. For example, a price of "12.50" must
     * go through new BigDecimal or Double.parseDouble before any arithmetic, and both throw on
     * null or non-numeric text.
     */
    private String lessonNum;
    private String studentNum;
    private String hitNum;
    private String price;
    private String coinPrice;
    private String originPrice;
    private String originCoinPrice;
    private String rating;
    private String showstatus;
    private String expiryDay;
    private String userFavorited;
    private String tryLookable;
    private String thumb;
    private String lecturer;
    private String section;
    /**
     * teachers, courseMember and courseVipLevels are stored as passed. Serializing succeeds only
     * if each of them, and every element of the two lists, is null or Serializable.
     */
    private List<TeacherModel> teachers;
    private CourseMember courseMember;
    private List<CourseVipLevels> courseVipLevels;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getLargePicture() {
        return largePicture;
    }

    public void setLargePicture(String largePicture) {
        this.largePicture = largePicture;
    }

    public String getMiddlePicture() {
        return middlePicture;
    }

    public void setMiddlePicture(String middlePicture) {
        this.middlePicture = middlePicture;
    }

    public void setSmallPicture(String smallPicture) {
        this.smallPicture = smallPicture;
    }

    public String getLessonNum() {
        return lessonNum;
    }

    public void setLessonNum(String lessonNum) {
        this.lessonNum = lessonNum;
    }

    public String getStudentNum() {
        return studentNum;
    }

    public void setStudentNum(String studentNum) {
        this.studentNum = studentNum;
    }

    public String getHitNum() {
        return hitNum;
    }

    public void setHitNum(String hitNum) {
        this.hitNum = hitNum;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCoinPrice(String coinPrice) {
        this.coinPrice = coinPrice;
    }

    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }

    public void setOriginCoinPrice(String originCoinPrice) {
        this.originCoinPrice = originCoinPrice;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getShowstatus() {
        return showstatus;
    }

    public void setShowstatus(String showstatus) {
        this.showstatus = showstatus;
    }

    public String getExpiryDay() {
        return expiryDay;
    }

    public void setExpiryDay(String expiryDay) {
        this.expiryDay = expiryDay;
    }

    public String getUserFavorited() {
        return userFavorited;
    }

    public void setUserFavorited(String userFavorited) {
        this.userFavorited = userFavorited;
    }

    public void setTryLookable(String tryLookable) {
        this.tryLookable = tryLookable;
    }

    /**
     * thumb, lecturer and section have getters but no setters, so they stay null unless filled by
     * reflection.
     */
    public String getThumb() {
        return thumb;
    }

    public String getLecturer() {
        return lecturer;
    }

    public String getSection() {
        return section;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes teachers changes this
     * course.
     */
    public List<TeacherModel> getTeachers() {
        return teachers;
    }

    public void setTeachers(List<TeacherModel> teachers) {
        this.teachers = teachers;
    }

    public void setCourseMember(CourseMember courseMember) {
        this.courseMember = courseMember;
    }

    public void setCourseVipLevels(List<CourseVipLevels> courseVipLevels) {
        this.courseVipLevels = courseVipLevels;
    }
}
