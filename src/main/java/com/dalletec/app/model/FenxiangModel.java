/*
 * Holds one shared record as Strings, each with a getter and setter: creation time, real name,
 * relation type and title.
 */
package com.dalletec.app.model;

/** One shared record of the team statistics. */
public class FenxiangModel {
    private String created_at;
    private String realname;
    /**
     * relation_type is raw text; this class gives its values no meaning, so callers decide how
     * each value is shown.
     */
    private String relation_type;
    private String title;

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getRelation_type() {
        return relation_type;
    }

    public void setRelation_type(String relation_type) {
        this.relation_type = relation_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
