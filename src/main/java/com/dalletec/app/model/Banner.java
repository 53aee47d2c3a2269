/*
 * Holds one banner entry as plain text: thumb is the picture and url the page it leads to, with no
 * checking of either.
 */
package com.dalletec.app.model;

/** One banner picture with the page it opens. */
public class Banner {
    private String thumb;
    private String url;
    private String keywords;
    private String description;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * keywords is returned exactly as set, and is null when never set.
     */
    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
