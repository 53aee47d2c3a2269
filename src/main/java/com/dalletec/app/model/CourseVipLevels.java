/*
 * Holds one VIP level as Strings set through setters: name, description, icon and picture, month
 * and year prices, max rate, freeLearned and enabled values, order, and creation time.
 * Serializable lets a level travel as one object between Android components.
 */
package com.dalletec.app.model;

import java.io.Serializable;

/** One VIP level that gives access to a course. */
public class CourseVipLevels implements Serializable {
    private String createdTime;
    private String description;
    private String enabled;
    private String freeLearned;
    private String icon;
    private String id;
    private String maxRate;
    /**
     * monthPrice and yearPrice are text, so comparing or adding them requires parsing. A null
     * price means it was never set.
     */
    private String monthPrice;
    private String name;
    private String picture;
    private String seq;
    private String yearPrice;

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public void setFreeLearned(String freeLearned) {
        this.freeLearned = freeLearned;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMaxRate(String maxRate) {
        this.maxRate = maxRate;
    }

    public void setMonthPrice(String monthPrice) {
        this.monthPrice = monthPrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public void setYearPrice(String yearPrice) {
        this.yearPrice = yearPrice;
    }
}
