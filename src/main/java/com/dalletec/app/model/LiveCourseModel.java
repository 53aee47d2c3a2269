package com.dalletec.app.model;

/** Details of one live course. */
public class LiveCourseModel {
    private String title;
    private String about;
    private String largePicture;
    private String middlePicture;
    private String price;
    private String startTime;
    private String studentNum;
    private String maxStudentNum;
    private String liveStatus;
    private String leftTime;
    private String buyStatus;
    private String liveId;
    private String hxChatRoom;
    private String liveProviderNickname;
    private String liveProviderAvatar;
    private String liveProviderAbout;
    private MaterialBean material;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getLargePicture() {
        return largePicture;
    }

    public void setLargePicture(String largePicture) {
        this.largePicture = largePicture;
    }

    public String getMiddlePicture() {
        return middlePicture;
    }

    public void setMiddlePicture(String middlePicture) {
        this.middlePicture = middlePicture;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStudentNum() {
        return studentNum;
    }

    public void setStudentNum(String studentNum) {
        this.studentNum = studentNum;
    }

    public String getMaxStudentNum() {
        return maxStudentNum;
    }

    public void setMaxStudentNum(String maxStudentNum) {
        this.maxStudentNum = maxStudentNum;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(String leftTime) {
        this.leftTime = leftTime;
    }

    public String getBuyStatus() {
        return buyStatus;
    }

    public void setBuyStatus(String buyStatus) {
        this.buyStatus = buyStatus;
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

    public String getLiveProviderNickname() {
        return liveProviderNickname;
    }

    public void setLiveProviderNickname(String liveProviderNickname) {
        this.liveProviderNickname = liveProviderNickname;
    }

    public String getLiveProviderAvatar() {
        return liveProviderAvatar;
    }

    public void setLiveProviderAvatar(String liveProviderAvatar) {
        this.liveProviderAvatar = liveProviderAvatar;
    }

    public String getLiveProviderAbout() {
        return liveProviderAbout;
    }

    public void setLiveProviderAbout(String liveProviderAbout) {
        this.liveProviderAbout = liveProviderAbout;
    }

    public MaterialBean getMaterial() {
        return material;
    }

    public void setMaterial(MaterialBean material) {
        this.material = material;
    }

    public static class MaterialBean {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
