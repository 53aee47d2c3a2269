/*
 * Holds one live course item: id, titles, four price strings, a picture, student figures, a start
 * time and a live status. Every field is a String that starts null and is stored unchanged by its
 * setter.
 */
package com.dalletec.app.model;

/** One item of the latest live courses. */
public class ZuiXinZhiBoModel {
    private String id;
    private String title;
    private String subtitle;
    /**
     * maxStudentNum and studentNum are separate strings, and nothing here compares them. A check
     * for a full course needs both parsed by the caller.
     */
    private String maxStudentNum;
    /**
     * The four price strings are not derived from each other here.
     */
    private String price;
    private String originPrice;
    private String coinPrice;
    private String originCoinPrice;
    private String middlePicture;
    private String studentNum;
    /**
     * startTime and liveStatus are independent text. This class does not derive the status from
     * the time.
     */
    private String startTime;
    private String liveStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setMaxStudentNum(String maxStudentNum) {
        this.maxStudentNum = maxStudentNum;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }

    public void setCoinPrice(String coinPrice) {
        this.coinPrice = coinPrice;
    }

    public void setOriginCoinPrice(String originCoinPrice) {
        this.originCoinPrice = originCoinPrice;
    }

    public String getMiddlePicture() {
        return middlePicture;
    }

    public void setMiddlePicture(String middlePicture) {
        this.middlePicture = middlePicture;
    }

    public String getStudentNum() {
        return studentNum;
    }

    public void setStudentNum(String studentNum) {
        this.studentNum = studentNum;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }
}
