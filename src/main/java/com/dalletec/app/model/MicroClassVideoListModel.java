/*
 * Holds one video's title, thumbnail, section, duration and three playback addresses, high_url,
 * standard_url and low_url, each as a String with a getter and setter and no logic.
 */
package com.dalletec.app.model;

/** One video of a micro-lesson. */
public class MicroClassVideoListModel {
    /**
     * duration is text in whatever unit the source sends. Nothing here parses or checks it, so
     * convert it before using it as a number.
     */
    private String duration;
    /**
     * The three URL fields are independent and any of them may be null. Choosing one, or falling
     * back when one is missing, is left to callers.
     */
    private String high_url;
    private String id;
    private String low_url;
    private String section;
    private String standard_url;
    private String thumb;
    private String title;

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getHigh_url() {
        return high_url;
    }

    public void setHigh_url(String high_url) {
        this.high_url = high_url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLow_url() {
        return low_url;
    }

    public void setLow_url(String low_url) {
        this.low_url = low_url;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getStandard_url() {
        return standard_url;
    }

    public void setStandard_url(String standard_url) {
        this.standard_url = standard_url;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
