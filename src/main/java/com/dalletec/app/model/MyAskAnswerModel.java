/*
 * Holds one conversation entry in Strings with accessors and no logic. It has sender and receiver
 * ids, a nickname and portrait, content and its time, an unread count, a type and a group id.
 * answer and extra_field can be set but have no getters.
 */
package com.dalletec.app.model;

/** One conversation of the user's ask-and-answer list. */
public class MyAskAnswerModel {
    private String answer;
    private String content;
    private String extra_field;
    /**
     * inputtime is kept as text without parsing, so its format is whatever the source supplies.
     */
    private String inputtime;
    private String nickname;
    /**
     * noreadcount is a number kept as text, so a badge or a total needs Integer.parseInt, which
     * throws on null or non-numeric input; for example, "3" parses to 3.
     */
    private String noreadcount;
    private String portrait;
    /**
     * receiveid and sendid are independent Strings; nothing here compares them with each other or
     * with any user.
     */
    private String receiveid;
    private String sendid;
    /**
     * type is free text that nothing here checks, so callers branching on it must handle values
     * they do not expect.
     */
    private String type;
    private String groupid;

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtra_field(String extra_field) {
        this.extra_field = extra_field;
    }

    public String getInputtime() {
        return inputtime;
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNoreadcount() {
        return noreadcount;
    }

    public void setNoreadcount(String noreadcount) {
        this.noreadcount = noreadcount;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getReceiveid() {
        return receiveid;
    }

    public void setReceiveid(String receiveid) {
        this.receiveid = receiveid;
    }

    public String getSendid() {
        return sendid;
    }

    public void setSendid(String sendid) {
        this.sendid = sendid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }
}
