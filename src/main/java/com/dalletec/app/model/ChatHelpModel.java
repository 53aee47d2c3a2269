/*
 * Carries a chat user's id, nickname, portrait, group id and date as five String fields, each with
 * a getter and setter. The same object can therefore be filled from any source that provides these
 * values.
 */
package com.dalletec.app.model;

/** Name, portrait and group of a chat user, also kept in the local user table. */
public class ChatHelpModel {
    private String id;
    private String nickname;
    private String portrait;
    private String groupid;
    /**
     * date is kept as text and is never parsed here.
     */
    private String date;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
