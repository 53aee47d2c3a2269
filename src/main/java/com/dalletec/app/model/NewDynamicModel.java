/*
 * Holds one news item's id, title, description, thumbnail and time as Strings with accessors and
 * no logic; description can be set but has no getter.
 */
package com.dalletec.app.model;

/** One news item. */
public class NewDynamicModel {
    private String id;
    private String title;
    private String description;
    private String thumb;
    private String inputtime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    /**
     * inputtime is returned exactly as stored, so any formatting of the time is left to the
     * caller.
     */
    public String getInputtime() {
        return inputtime;
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }
}
