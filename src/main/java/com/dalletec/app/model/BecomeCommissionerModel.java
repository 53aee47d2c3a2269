/*
 * Collects the commissioner form as Strings with matching getters and setters: nickname, real
 * name, school, major, specialty and introduction. Nothing here checks length or emptiness, so any
 * such rule must be applied before the form is sent.
 */
package com.dalletec.app.model;

/** The form sent to apply as a commissioner. */
public class BecomeCommissionerModel {
    private String nickname;
    private String truename;
    private String school;
    private String major;
    private String specialty;
    /**
     * introduction is free text; an empty or null value is stored as given.
     */
    private String introduction;

    public String getNickname() {
        return nickname;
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

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getSpecialty() {
        return specialty;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }
}
