/*
 * Holds one collected item in a single flat shape, so for a given item the fields unrelated to its
 * kind may stay null. All values are Strings except gallery, and nothing here checks or derives
 * any of them.
 */
package com.dalletec.app.model;

import java.util.HashMap;
import java.util.List;

/** One item the user has collected: a post, an article or a lesson. */
public class MyCollectModel {
    private String content;
    /**
     * points, share, comment and click are counts kept as text. For example, a share of "5" needs
     * Integer.parseInt before it can become 6 and be written back through setShare as "6".
     */
    private String points;
    private String share;
    /**
     * ispraise and isfavorite are flags kept as text. This class does not define which strings
     * mean true, so compare against the values the source sends.
     */
    private String ispraise;
    private String isfavorite;
    private String comment;
    /**
     * gallery is a list of string maps whose keys are not defined here. getGallery returns the
     * stored list itself, so changes made through it alter this item.
     */
    private List<HashMap<String, String>> gallery;
    private String lecturer;
    private String section;
    private String click;
    private String fid;
    private String inputtime;
    private String imgurl;
    private String title;
    private String extra_field;
    private String nickname;
    private String userid;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getIspraise() {
        return ispraise;
    }

    public void setIspraise(String ispraise) {
        this.ispraise = ispraise;
    }

    public String getIsfavorite() {
        return isfavorite;
    }

    public void setIsfavorite(String isfavorite) {
        this.isfavorite = isfavorite;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public List<HashMap<String, String>> getGallery() {
        return gallery;
    }

    public void setGallery(List<HashMap<String, String>> gallery) {
        this.gallery = gallery;
    }

    public void setLecturer(String lecturer) {
        this.lecturer = lecturer;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getInputtime() {
        return inputtime;
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * extra_field, nickname and userid have getters but no setters, so they stay null unless
     * filled by reflection.
     */
    public String getExtra_field() {
        return extra_field;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserid() {
        return userid;
    }
}
