/*
 * Holds one comment's id, content, time, and author nickname and portrait as Strings.
 */
package com.dalletec.app.model;

/** One comment on a post or article. */
public class CommitListModel {
    private String id;
    private String content;
    /**
     * The time field is named creat_at, and its accessors getCreat_at and setCreat_at follow that
     * name. Renaming it means changing both accessors and anything that maps the field by name.
     */
    private String creat_at;
    private String nickname;
    private String portrait;

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreat_at() {
        return creat_at;
    }

    public void setCreat_at(String creat_at) {
        this.creat_at = creat_at;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }
}
