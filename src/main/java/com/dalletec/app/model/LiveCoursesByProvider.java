package com.dalletec.app.model;

/** The live course of the teacher who is logged in. */
public class LiveCoursesByProvider {
    /**
     * id and liveId are separate values; with no setters, they come by reflection or stay null.
     */
    private String id;
    private String liveId;
    private String hxChatRoom;
    private String leftTime;

    public String getId() {
        return id;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getHxChatRoom() {
        return hxChatRoom;
    }

    public String getLeftTime() {
        return leftTime;
    }
}
