package com.dalletec.app.model;

import java.io.Serializable;

/** The user's membership of a course. */
public class CourseMember implements Serializable {
    private String classroomId;
    private String courseId;
    private String createdTime;
    private String credit;
    private String deadline;
    private String deadlineNotified;
    private String id;
    private String isLearned;
    private String isVisible;
    private String joinedType;
    private String learnedNum;
    private String levelId;
    private String locked;
    private String noteLastUpdateTime;
    private String noteNum;
    private String orderId;
    private String role;
    private String seq;
    private String userId;

    public String getClassroomId() {
        return classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public String getDeadlineNotified() {
        return deadlineNotified;
    }

    public void setDeadlineNotified(String deadlineNotified) {
        this.deadlineNotified = deadlineNotified;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsLearned() {
        return isLearned;
    }

    public void setIsLearned(String isLearned) {
        this.isLearned = isLearned;
    }

    public String getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(String isVisible) {
        this.isVisible = isVisible;
    }

    public String getJoinedType() {
        return joinedType;
    }

    public void setJoinedType(String joinedType) {
        this.joinedType = joinedType;
    }

    public String getLearnedNum() {
        return learnedNum;
    }

    public void setLearnedNum(String learnedNum) {
        this.learnedNum = learnedNum;
    }

    public String getLevelId() {
        return levelId;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public String getLocked() {
        return locked;
    }

    public void setLocked(String locked) {
        this.locked = locked;
    }

    public String getNoteLastUpdateTime() {
        return noteLastUpdateTime;
    }

    public void setNoteLastUpdateTime(String noteLastUpdateTime) {
        this.noteLastUpdateTime = noteLastUpdateTime;
    }

    public String getNoteNum() {
        return noteNum;
    }

    public void setNoteNum(String noteNum) {
        this.noteNum = noteNum;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
