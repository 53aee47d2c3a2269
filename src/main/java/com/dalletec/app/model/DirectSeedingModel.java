/*
 * Exposes one live-list row through getters only, all as Strings: title, picture, live status,
 * price, start time and student count.
 */
package com.dalletec.app.model;

/** One live course of the live list. */
public class DirectSeedingModel {
    private String title;
    private String largePicture;
    private String liveStatus;
    private String price;
    private String startTime;
    /**
     * studentNum is text, so convert it before comparing counts.
     */
    private String studentNum;

    public String getTitle() {
        return title;
    }

    public String getLargePicture() {
        return largePicture;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public String getPrice() {
        return price;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStudentNum() {
        return studentNum;
    }
}
