/*
 * Holds one live course's details as Strings read through getters. These cover the about text,
 * large and middle pictures, price, start time, student count and maximum, live and buy status,
 * time left, live id, and chat room. They also include the live provider's nickname, avatar and
 * about text, plus a nested MaterialBean that carries a material id.
 */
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
    /**
     * leftTime, startTime and the two student counts are Strings, so they need parsing before any
     * arithmetic or comparison.
     */
    private String leftTime;
    private String buyStatus;
    private String liveId;
    private String hxChatRoom;
    private String liveProviderNickname;
    private String liveProviderAvatar;
    private String liveProviderAbout;
    /**
     * material is the only field with a setter. When it is null, getMaterial().getId() throws a
     * NullPointerException, so check it first.
     */
    private MaterialBean material;

    public String getTitle() {
        return title;
    }

    public String getAbout() {
        return about;
    }

    public String getLargePicture() {
        return largePicture;
    }

    public String getMiddlePicture() {
        return middlePicture;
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

    public String getMaxStudentNum() {
        return maxStudentNum;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public String getLeftTime() {
        return leftTime;
    }

    public String getBuyStatus() {
        return buyStatus;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getHxChatRoom() {
        return hxChatRoom;
    }

    public String getLiveProviderNickname() {
        return liveProviderNickname;
    }

    public String getLiveProviderAvatar() {
        return liveProviderAvatar;
    }

    public String getLiveProviderAbout() {
        return liveProviderAbout;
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
    }
}
