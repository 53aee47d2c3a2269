/*
 * Stores one saved search's title, time and type as plain text. Fields start null, and setters
 * keep values as given with no parsing of the time and no checking of the type.
 */
package com.dalletec.app.model;

/** One saved search. */
public class SearchRecordModel {
    private String id;
    private String searchtitle;
    private String searchtime;
    private String type;

    public void setId(String id) {
        this.id = id;
    }

    public String getSearchtitle() {
        return searchtitle;
    }

    public void setSearchtitle(String searchtitle) {
        this.searchtitle = searchtitle;
    }

    public String getSearchtime() {
        return searchtime;
    }

    public void setSearchtime(String searchtime) {
        this.searchtime = searchtime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
