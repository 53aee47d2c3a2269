/*
 * Holds one member's three share counters and identity as Strings. The counters have getters and
 * setters, while nickname, realname and user_id can only be set.
 */
package com.dalletec.app.model;

/** Share counts of one member. */
public class PersonTongjiModel {
    /**
     * The counts are text, so summing them needs parsing. For example, share_reg_count "2" and
     * share_template_count "3" give 5 only after Integer.parseInt, while string concatenation
     * gives "23".
     */
    private String share_reg_count;
    private String share_template_count;
    private String share_count;
    private String nickname;
    private String realname;
    private String user_id;

    public String getShare_reg_count() {
        return share_reg_count;
    }

    public void setShare_reg_count(String share_reg_count) {
        this.share_reg_count = share_reg_count;
    }

    public String getShare_template_count() {
        return share_template_count;
    }

    public void setShare_template_count(String share_template_count) {
        this.share_template_count = share_template_count;
    }

    public String getShare_count() {
        return share_count;
    }

    public void setShare_count(String share_count) {
        this.share_count = share_count;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
