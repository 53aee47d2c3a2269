/*
 * Holds one teacher's id, nickname, real name, title, avatar and follow figures as Strings that
 * start null and are stored unchanged. The class is Serializable so instances can pass through
 * Java serialization, and every field it holds is a String.
 */
package com.dalletec.app.model;

import java.io.Serializable;

/** One teacher of a course. */
public class TeacherModel implements Serializable {
    private String id;
    private String nickname;
    private String truename;
    private String title;
    private String avatar;
    /**
     * follower and following are kept as text with no numeric check here.
     */
    private String follower;
    private String following;

    public void setId(String id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFollower(String follower) {
        this.follower = follower;
    }

    public void setFollowing(String following) {
        this.following = following;
    }
}
