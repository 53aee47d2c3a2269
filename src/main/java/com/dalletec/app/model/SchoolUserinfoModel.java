/*
 * Carries one account's identity, token, money text and timestamps, all as Strings that start null
 * and are stored unchanged by their setters. The class is Serializable, so an instance can go
 * through Java serialization, and every field it holds is a String.
 */
package com.dalletec.app.model;

import java.io.Serializable;

/** The user's net-school account. */
public class SchoolUserinfoModel implements Serializable {
    private String id;
    private String userId;
    private String nickname;
    private String email;
    private String token;
    /**
     * pmoney is kept as text exactly as received. Nothing here parses it, so code that adds or
     * compares amounts must parse the string and handle null itself.
     */
    private String pmoney;
    private String buy_log;
    /**
     * cashcreateTime and viewTime are raw strings with no date format enforced or checked here.
     */
    private String cashcreateTime;
    private String viewTime;

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPmoney() {
        return pmoney;
    }

    public void setPmoney(String pmoney) {
        this.pmoney = pmoney;
    }

    public String getBuy_log() {
        return buy_log;
    }

    public void setBuy_log(String buy_log) {
        this.buy_log = buy_log;
    }

    public String getCashcreateTime() {
        return cashcreateTime;
    }

    public void setCashcreateTime(String cashcreateTime) {
        this.cashcreateTime = cashcreateTime;
    }

    public String getViewTime() {
        return viewTime;
    }

    public void setViewTime(String viewTime) {
        this.viewTime = viewTime;
    }
}
