/*
 * Holds one chat message as Strings: sender and receiver ids, text, answer, time, type, and the
 * sender's nickname and portrait. sendFail is the only non-text field. As a Java boolean it starts
 * false, so a message counts as sent unless setSendFail(true) is called.
 */
package com.dalletec.app.model;

/** One message of an ask-and-answer chat; sendFail marks a message that could not be sent. */
public class AskAnswerRecordModel {
    private String answer;
    private String content;
    private String nickname;
    private String portrait;
    private String receiveid;
    private String sendid;
    private String time;
    /**
     * type is stored as raw text; this class gives its values no meaning.
     */
    private String type;
    private boolean sendFail;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public void setReceiveid(String receiveid) {
        this.receiveid = receiveid;
    }

    public String getSendid() {
        return sendid;
    }

    public void setSendid(String sendid) {
        this.sendid = sendid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSendFail() {
        return sendFail;
    }

    /**
     * The flag is held on the record itself, so marking a failure affects only this message.
     */
    public void setSendFail(boolean sendFail) {
        this.sendFail = sendFail;
    }
}
