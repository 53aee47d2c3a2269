package com.dalletec.app.model;

/** The user's meeting account; sip is sent with later meeting requests. */
public class MeetingModel {
    /**
     * Stays null until filled, so a request built from it may carry null.
     */
    private String sip;

    public String getSip() {
        return sip;
    }
}
