/*
 * Holds one statistics row: a real name, a user name and a registration date. All three are raw
 * Strings that start null and are stored exactly as set, with no date parsing.
 */
package com.dalletec.app.model;

/** One member of the team statistics. */
public class TongjiModel {
    private String realname;
    private String username;
    private String regdate;

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRegdate() {
        return regdate;
    }

    public void setRegdate(String regdate) {
        this.regdate = regdate;
    }
}
