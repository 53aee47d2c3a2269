/*
 * Exposes one meeting's group name, name and start time through getters only, each a String
 * returned as stored.
 */
package com.dalletec.app.model;

/** One meeting of the user's meeting list. */
public class MeetingListModel {
    private String groupname;
    private String name;
    private String starttime;

    public String getGroupname() {
        return groupname;
    }

    public String getName() {
        return name;
    }

    public String getStarttime() {
        return starttime;
    }
}
