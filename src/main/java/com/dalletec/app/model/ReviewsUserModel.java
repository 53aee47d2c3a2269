/*
 * Holds one review author's id, nickname and small, medium and large avatar strings. Every field
 * stays null until its setter runs. Setters store the value exactly as given, and nothing here
 * checks or converts it, so a null or empty nickname or avatar comes straight back from its
 * getter.
 */
package com.dalletec.app.model;

/** The user who wrote a review. */
public class ReviewsUserModel {
    private String id;
    private String largeAvatar;
    private String mediumAvatar;
    private String nickname;
    private String smallAvatar;

    public void setId(String id) {
        this.id = id;
    }

    public void setLargeAvatar(String largeAvatar) {
        this.largeAvatar = largeAvatar;
    }

    public void setMediumAvatar(String mediumAvatar) {
        this.mediumAvatar = mediumAvatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSmallAvatar() {
        return smallAvatar;
    }

    public void setSmallAvatar(String smallAvatar) {
        this.smallAvatar = smallAvatar;
    }
}
