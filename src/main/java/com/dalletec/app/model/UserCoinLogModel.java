/*
 * Records one coin log line: identifiers and serial numbers, type and category text, amounts,
 * payment, a note and a creation time, all as Strings. Every field starts null, and each setter
 * stores its value unchanged without checking it against the others.
 */
package com.dalletec.app.model;

/** One line of the user's coin record. */
public class UserCoinLogModel {
    private String id;
    private String userId;
    private String sn;
    private String orderSn;
    private String parentSn;
    private String type;
    private String category;
    private String name;
    /**
     * amount and cash are kept as text. Nothing here parses them or ties them to cashType, so a
     * sum, sign check or currency choice must parse the strings and handle null in calling code.
     */
    private String amount;
    private String cash;
    private String cashType;
    private String payment;
    private String note;
    /**
     * createdTime is a raw string with no format enforced.
     */
    private String createdTime;

    public void setId(String id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setParentSn(String parentSn) {
        this.parentSn = parentSn;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public void setCashType(String cashType) {
        this.cashType = cashType;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }
}
