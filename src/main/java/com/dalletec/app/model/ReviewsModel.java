/*
 * Holds one course review's content, rating and author as readable fields. Its course id, time,
 * id, privacy flag and title can be set but not read back through methods.
 */
package com.dalletec.app.model;

/** One review of a course. */
public class ReviewsModel {
    private String content;
    private String courseId;
    private String createdTime;
    private String id;
    private String isPrivate;
    /**
     * rating is a number kept as text. To draw stars, parse it first, for example "4.5" with
     * Float.parseFloat, which throws on null or non-numeric input.
     */
    private String rating;
    private String title;
    /**
     * reviewsUserModel is stored as passed and returned as the same object, so changes made
     * through the getter alter this review.
     */
    private ReviewsUserModel reviewsUserModel;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsPrivate(String isPrivate) {
        this.isPrivate = isPrivate;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ReviewsUserModel getReviewsUserModel() {
        return reviewsUserModel;
    }

    public void setReviewsUserModel(ReviewsUserModel reviewsUserModel) {
        this.reviewsUserModel = reviewsUserModel;
    }
}
