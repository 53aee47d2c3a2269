package com.dalletec.app.model;

/** Text and picture to share. */
public class ShareModel {
    private String result;
    private String message;
    private String description;
    private String image;

    /**
     * Each field is stored as given, without checks. Anything not set stays null, including
     * result.
     */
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
}
