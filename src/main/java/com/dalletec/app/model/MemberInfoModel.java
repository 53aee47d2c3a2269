/*
 * Carries a member's profile, plus a result and message pair, in plain fields with getters and
 * setters and no logic of its own. Every value except school_userinfo is a String. Flags and
 * counts such as isbind or noread therefore stay text until a caller parses them, and any field
 * never set stays null. Because the class is Serializable, the names and types of its fields make
 * up its stored form.
 */
package com.dalletec.app.model;

import java.io.Serializable;

/** The member who is logged in, kept in FrameUtilClass.publicMemberInfo and saved locally. */
public class MemberInfoModel implements Serializable {
    /**
     * result and message are plain strings that nothing here checks, so any test of success
     * belongs to the caller. No serialVersionUID is declared, so Java derives one from the class
     * shape. Changing the fields, non-private methods or constructors therefore changes it, and
     * instances written earlier then fail to read back with InvalidClassException.
     */
    private String result;
    private String message;
    private String background;
    private String birthday;
    private String city;
    private String description;
    private String email;
    private String extra_field;
    private String groupid;
    /**
     * nickname, tokenid, userid and username are public, so callers may read or assign them
     * directly as well as through their getters and setters. Both ways reach the same field, since
     * the setters only assign.
     */
    public String nickname;
    private String noread;
    private String portrait;
    private String province;
    private String realname;
    private String sex;
    public String tokenid;
    public String userid;
    public String username;
    private String country;
    private String isbind;
    private String share_type;
    private String share_mid;
    private String share_parent;
    private String verifycode;
    /**
     * Serializing an instance succeeds only if the object held here is Serializable or the field
     * is null; otherwise writeObject throws NotSerializableException.
     */
    private SchoolUserinfoModel school_userinfo;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getExtra_field() {
        return extra_field;
    }

    public void setExtra_field(String extra_field) {
        this.extra_field = extra_field;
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

    public void setNoread(String noread) {
        this.noread = noread;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getTokenid() {
        return tokenid;
    }

    public void setTokenid(String tokenid) {
        this.tokenid = tokenid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getIsbind() {
        return isbind;
    }

    public void setIsbind(String isbind) {
        this.isbind = isbind;
    }

    public String getShare_type() {
        return share_type;
    }

    public void setShare_type(String share_type) {
        this.share_type = share_type;
    }

    public void setShare_mid(String share_mid) {
        this.share_mid = share_mid;
    }

    public void setShare_parent(String share_parent) {
        this.share_parent = share_parent;
    }

    public String getVerifycode() {
        return verifycode;
    }

    public void setVerifycode(String verifycode) {
        this.verifycode = verifycode;
    }

    /**
     * Returns the stored object itself, not a copy, so changes made to it alter this member.
     */
    public SchoolUserinfoModel getSchool_userinfo() {
        return school_userinfo;
    }

    public void setSchool_userinfo(SchoolUserinfoModel school_userinfo) {
        this.school_userinfo = school_userinfo;
    }
}
