/*
 * Exposes one viewed course's id, title, time, picture and number through getters only, each a
 * String.
 */
package com.dalletec.app.model;

/** One course of the user's viewing history. */
public class CourseViewLogsModel {
    private String courseId;
    private String courseTitle;
    /**
     * createdTime is returned as stored text, so sorting by it compares characters, not times.
     */
    private String createdTime;
    private String middlePicture;
    private String number;

    public String getCourseId() {
        return courseId;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getMiddlePicture() {
        return middlePicture;
    }

    public String getNumber() {
        return number;
    }
}
