/*
 * Holds one news item: id, title, click figure, thumbnail, description and input time. All are
 * Strings that start null and are stored unchanged by their setters.
 */
package com.dalletec.app.model;

/** One item of the latest news. */
public class ZuiXinDongTaiModel {
    private String id;
    private String title;
    /**
     * click is kept as text, so showing it as a count or sorting by it needs the string parsed
     * first.
     */
    private String click;
    private String thumb;
    private String description;
    /**
     * inputtime is a raw string with no date format enforced.
     */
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

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getInputtime() {
        return inputtime;
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }
}
