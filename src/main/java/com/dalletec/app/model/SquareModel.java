/*
 * Describes one square post: author fields, text content, counter and flag strings, and a gallery
 * of picture entries. Every field is null until set. Setters store the value they receive without
 * checks, and getters return it unchanged, so the class adds no defaults or derived values.
 */
package com.dalletec.app.model;

import java.util.HashMap;
import java.util.List;

/** One post of the square. */
public class SquareModel {
    private String comment;
    private String content;
    private String extra_field;
    /**
     * The gallery is kept by reference: getGallery returns the same list passed to setGallery, so
     * changes a caller makes to that list or its maps show up in this post. Each entry maps string
     * keys to string values, and this class fixes no keys.
     */
    private List<HashMap<String, String>> gallery;
    private String id;
    private String inputtime;
    /**
     * isfavorite, ispraise, points, comment and share are all text, not booleans or numbers. This
     * class never interprets them, so any test or arithmetic has to compare or parse the string
     * first.
     */
    private String isfavorite;
    private String ispraise;
    private String nickname;
    private String points;
    private String portrait;
    private String share;
    private String userid;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra_field() {
        return extra_field;
    }

    public void setExtra_field(String extra_field) {
        this.extra_field = extra_field;
    }

    public List<HashMap<String, String>> getGallery() {
        return gallery;
    }

    public void setGallery(List<HashMap<String, String>> gallery) {
        this.gallery = gallery;
    }

    public String getId() {
        return id;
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

    public String getIsfavorite() {
        return isfavorite;
    }

    public void setIsfavorite(String isfavorite) {
        this.isfavorite = isfavorite;
    }

    public String getIspraise() {
        return ispraise;
    }

    public void setIspraise(String ispraise) {
        this.ispraise = ispraise;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
