/*
 * Records one user's membership of a course in nineteen String fields, each set through a setter.
 * Serializable lets the whole record be stored or passed as one object through Java serialization,
 * and because every field is a String this needs no custom code.
 */
package com.dalletec.app.model;

import java.io.Serializable;

/** The user's membership of a course. */
public class CourseMember implements Serializable {
    private String classroomId;
    private String courseId;
    private String createdTime;
    private String credit;
    /**
     * deadline, createdTime and noteLastUpdateTime are kept as raw text; this class does no date
     * parsing.
     */
    private String deadline;
    private String deadlineNotified;
    private String id;
    /**
     * isLearned, isVisible and locked are Strings, not booleans, so any test on them compares
     * text, and null means the value was never set.
     */
    private String isLearned;
    private String isVisible;
    private String joinedType;
    /**
     * learnedNum and noteNum are Strings, so arithmetic on them needs parsing first, and a null
     * value must be handled.
     */
    private String learnedNum;
    private String levelId;
    private String locked;
    private String noteLastUpdateTime;
    private String noteNum;
    private String orderId;
    private String role;
    private String seq;
    private String userId;

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public void setDeadlineNotified(String deadlineNotified) {
        this.deadlineNotified = deadlineNotified;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsLearned(String isLearned) {
        this.isLearned = isLearned;
    }

    public void setIsVisible(String isVisible) {
        this.isVisible = isVisible;
    }

    public void setJoinedType(String joinedType) {
        this.joinedType = joinedType;
    }

    public void setLearnedNum(String learnedNum) {
        this.learnedNum = learnedNum;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public void setLocked(String locked) {
        this.locked = locked;
    }

    public void setNoteLastUpdateTime(String noteLastUpdateTime) {
        this.noteLastUpdateTime = noteLastUpdateTime;
    }

    public void setNoteNum(String noteNum) {
        this.noteNum = noteNum;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
