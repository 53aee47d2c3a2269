/*
 * Holds one visit record as Strings with setters: three ids (id, userid and visitorid), plus
 * groupid, inputtime, nickname and portrait. Of these, inputtime, nickname and portrait can also
 * be read back through getters.
 */
package com.dalletec.app.model;

/** One visitor of an expert's page. */
public class ExpertVisitorModel {
    private String groupid;
    private String id;
    /**
     * inputtime is stored as the text it was set with, not parsed into a date.
     */
    private String inputtime;
    private String nickname;
    private String portrait;
    private String userid;
    private String visitorid;

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setVisitorid(String visitorid) {
        this.visitorid = visitorid;
    }
}
