package com.dalletec.app.model;

/** The live course of the teacher who is logged in. */
public class LiveCoursesByProvider {
    private String id;
    private String liveId;
    private String hxChatRoom;
    private String leftTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getHxChatRoom() {
        return hxChatRoom;
    }

    public void setHxChatRoom(String hxChatRoom) {
        this.hxChatRoom = hxChatRoom;
    }

    public String getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(String leftTime) {
        this.leftTime = leftTime;
    }
}
