/*
 * Holds one coin purchase order as thirteen String fields. Every field has a setter, but only
 * amount and sn have getters, so the other values cannot be read back through methods.
 */
package com.dalletec.app.model;

/** An order to buy coins. */
public class OrderBuyCoin {
    /**
     * amount is money kept as text, so parse it into a BigDecimal before computing with it. In
     * double arithmetic, for example, 0.1 plus 0.2 gives 0.30000000000000004.
     */
    private String amount;
    private String createdTime;
    /**
     * data is a single String, so any structured content arrives here as unparsed text.
     */
    private String data;
    private String id;
    private String note;
    /**
     * paidTime and createdTime are stored as given; nothing here orders them or checks that a paid
     * time is present.
     */
    private String paidTime;
    private String payment;
    private String sn;
    private String status;
    private String targetType;
    private String title;
    private String token;
    private String userId;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPaidTime(String paidTime) {
        this.paidTime = paidTime;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
