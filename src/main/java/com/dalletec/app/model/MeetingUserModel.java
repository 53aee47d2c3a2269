package com.dalletec.app.model;

/** One user who can be invited to a meeting. */
public class MeetingUserModel {
    private String name;
    private String userid;
    /**
     * Primitive, so false until set; an absent value and an unselected user look the same.
     */
    private boolean selected;

    public String getName() {
        return name;
    }

    public String getUserid() {
        return userid;
    }

    public boolean isSelected() {
        return selected;
    }
}
