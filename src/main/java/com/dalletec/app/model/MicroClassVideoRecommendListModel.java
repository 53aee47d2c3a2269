/*
 * Holds one recommendation's own id, title and image together with a course id, course image,
 * course name and teacher, all as Strings with accessors and no logic.
 */
package com.dalletec.app.model;

/** One recommended course. */
public class MicroClassVideoRecommendListModel {
    /**
     * id and courseid are separate fields that nothing here keeps in step; each is returned
     * exactly as set.
     */
    private String id;
    private String title;
    /**
     * recommendimg and courseimg are also kept apart, so a caller can show either image, and
     * either may be null.
     */
    private String recommendimg;
    private String categoryid;
    private String courseid;
    private String courseimg;
    private String coursename;
    /**
     * teacher is a single String, not a list, so several names can arrive only as one text value.
     */
    private String teacher;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRecommendimg() {
        return recommendimg;
    }

    public void setRecommendimg(String recommendimg) {
        this.recommendimg = recommendimg;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public String getCourseid() {
        return courseid;
    }

    public void setCourseid(String courseid) {
        this.courseid = courseid;
    }

    public String getCourseimg() {
        return courseimg;
    }

    public void setCourseimg(String courseimg) {
        this.courseimg = courseimg;
    }

    public String getCoursename() {
        return coursename;
    }

    public void setCoursename(String coursename) {
        this.coursename = coursename;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }
}
