/*
 * Holds seven String values that BannerNetwork.getTitle copies from the reply's action object,
 * only when its result is ok; otherwise every field stays null.
 */
package com.dalletec.app.model;

public class XinModel {

    /**
     * The fields are public as well as having accessors, so they can be written directly without
     * the setters. The setters add no checks either way.
     */
    public String share_parent;
    public String share_type;
    public String share_mid;
    public String cert_no;
    public String cert_avatar;
    public String nickname;
    public String realname;

    public String getCert_no() {
        return cert_no;
    }

    public void setCert_no(String cert_no) {
        this.cert_no = cert_no;
    }

    public String getCert_avatar() {
        return cert_avatar;
    }

    public void setCert_avatar(String cert_avatar) {
        this.cert_avatar = cert_avatar;
    }

    public String getShare_parent() {
        return share_parent;
    }

    public void setShare_parent(String share_parent) {
        this.share_parent = share_parent;
    }

    public String getShare_type() {
        return share_type;
    }

    public void setShare_type(String share_type) {
        this.share_type = share_type;
    }

    public String getShare_mid() {
        return share_mid;
    }

    public void setShare_mid(String share_mid) {
        this.share_mid = share_mid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }
}
