/*
 * Holds one lesson of a course: ids, title, length, number, order, status, a free flag, and the
 * media addresses mediaUri, mediaM3U8, pfour, pseven and pten. It implements Serializable, so a
 * lesson can be passed whole between Android components, for example as an Intent extra. Every
 * field is a String or an int, so serialization needs no extra code.
 */
package com.dalletec.app.model;

import java.io.Serializable;

/** One lesson of a course and its play addresses. */
public class CourseLessonsModel implements Serializable {
    private String chapterId;
    private String courseId;
    /**
     * free is text, not a boolean, so callers must compare its String value.
     */
    private String free;
    private String id;
    /**
     * length is kept as text and is never converted to a number here.
     */
    private String length;
    private String mediaId;
    private String mediaUri;
    private String number;
    private String seq;
    private String status;
    private String title;
    private String mediaM3U8;
    private String pfour;
    private String pseven;
    private String pten;
    /**
     * isMember is the only int field. It is 0 until setIsMember is called, unlike the String
     * fields, which start null.
     */
    private int isMember;

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getFree() {
        return free;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getMediaUri() {
        return mediaUri;
    }

    public void setMediaUri(String mediaUri) {
        this.mediaUri = mediaUri;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMediaM3U8() {
        return mediaM3U8;
    }

    public void setMediaM3U8(String mediaM3U8) {
        this.mediaM3U8 = mediaM3U8;
    }

    public String getPfour() {
        return pfour;
    }

    public String getPseven() {
        return pseven;
    }

    public String getPten() {
        return pten;
    }

    public int getIsMember() {
        return isMember;
    }

    public void setIsMember(int isMember) {
        this.isMember = isMember;
    }
}
