/*
 * Holds one article entry as Strings with a getter and setter each and no logic: id, title,
 * thumbnail, category id, time and click, comment and share counts.
 */
package com.dalletec.app.model;

/** One article of the reading lists. */
public class PlamReadingListModel {
    /**
     * click, comment and share are counts kept as text. To show one more share, for example, parse
     * "7", add one and store "8" through setShare.
     */
    private String click;
    private String comment;
    private String id;
    private String inputtime;
    private String share;
    private String thumb;
    private String title;
    /**
     * typeid is text, so matching it against another typeid means comparing strings with equals,
     * not with ==.
     */
    private String typeid;

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInputtime() {
        return inputtime;
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }
}
