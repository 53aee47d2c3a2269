/*
 * Exposes one chat group's name, picture, content and hxid through getters only, each a String
 * returned as stored.
 */
package com.dalletec.app.model;

/** One chat group. */
public class GroupListModel {
    private String name;
    private String pic;
    private String content;
    private String hxid;

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getContent() {
        return content;
    }

    public String getHxid() {
        return hxid;
    }
}
