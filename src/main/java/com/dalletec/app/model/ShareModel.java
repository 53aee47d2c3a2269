/*
 * Holds a result flag, a message and the description, image and title to share, all as raw
 * strings. Result is the only field this class returns through a getter, and none of the values
 * set are checked.
 */
package com.dalletec.app.model;

/** Text and picture to share. */
public class ShareModel {
    private String result;
    private String message;
    private String description;
    private String image;
    private String title;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
