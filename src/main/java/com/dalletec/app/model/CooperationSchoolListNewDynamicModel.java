/*
 * Holds one news item of a partner school as Strings: id, title, time, content, the owning
 * school's id and a picture.
 */
package com.dalletec.app.model;

/** One news item of a partner school. */
public class CooperationSchoolListNewDynamicModel {
    private String id;
    private String title;
    private String time;
    private String content;
    /**
     * schoolid links the item to a school only by id text; this class does not check that the
     * school exists.
     */
    private String schoolid;
    private String img;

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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSchoolid(String schoolid) {
        this.schoolid = schoolid;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
