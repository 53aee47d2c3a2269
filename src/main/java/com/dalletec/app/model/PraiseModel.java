/*
 * Holds one like as Strings: nickname, portrait, userid and time, plus id, pid, groupid and type.
 * Only inputtime, nickname and portrait have getters; the other five fields can be set but not
 * read back through methods.
 */
package com.dalletec.app.model;

/** One like on a post. */
public class PraiseModel {
    private String groupid;
    private String id;
    private String inputtime;
    private String nickname;
    private String pid;
    private String portrait;
    private String type;
    private String userid;

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * inputtime is returned as stored text, so any time formatting is left to the caller.
     */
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

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
