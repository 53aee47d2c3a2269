/*
 * Holds one expert's row of the ask-and-answer lists as plain String fields. Nothing is validated,
 * so a field stays null until its setter runs, and getters return whatever was stored.
 */
package com.dalletec.app.model;

/** One expert in the ask-and-answer lists. */
public class AskAnswerModel {
    private String userid;
    private String question;
    private String flowers;
    private String groupid;
    private String nickname;
    /**
     * portrait is kept as the text it was set with; this class neither loads nor checks the image
     * it names.
     */
    private String portrait;
    private String extra_field;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setFlowers(String flowers) {
        this.flowers = flowers;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getExtra_field() {
        return extra_field;
    }

    public void setExtra_field(String extra_field) {
        this.extra_field = extra_field;
    }
}
