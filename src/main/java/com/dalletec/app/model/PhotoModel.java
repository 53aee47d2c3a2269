/*
 * Holds one photo's id and two image addresses, original and thumb, as Strings; id can be set but
 * has no getter.
 */
package com.dalletec.app.model;

/** One photo of a user's album. */
public class PhotoModel {
    private String id;
    /**
     * original and thumb are independent, and either may be null.
     */
    private String original;
    private String thumb;

    public void setId(String id) {
        this.id = id;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
