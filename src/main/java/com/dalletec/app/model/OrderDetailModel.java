/*
 * Holds eleven String fields for one order record, each with a getter and setter, and performs no
 * parsing, formatting or validation.
 */
package com.dalletec.app.model;

public class OrderDetailModel {
    private String orderName;
    private String id;
    private String orderNo;
    private String orderremark;
    /**
     * amount, totalamount and favorable are independent text values, and the class enforces no
     * arithmetic relation between them. Callers must parse each one and handle null or malformed
     * numbers themselves.
     */
    private String amount;
    private String totalamount;
    private String favorable;
    /**
     * No set of allowed values is defined for state or agreementstate. Any string is accepted,
     * including null.
     */
    private String state;
    private String agreementstate;
    /**
     * reqTime is stored as text with no format imposed, so sorting or comparing requires parsing
     * by the caller.
     */
    private String reqTime;
    private String centerid;


    public String getCenterid() {
        return centerid;
    }

    public void setCenterid(String centerid) {
        this.centerid = centerid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getorderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getOrderremark() {
        return orderremark;
    }

    public void setOrderremark(String orderremark) {
        this.orderremark = orderremark;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTotalamount() {
        return totalamount;
    }

    public void setTotalamount(String totalamount) {
        this.totalamount = totalamount;
    }

    public String getFavorable() {
        return favorable;
    }

    public void setFavorable(String favorable) {
        this.favorable = favorable;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAgreementstate() {
        return agreementstate;
    }

    public void setAgreementstate(String agreementstate) {
        this.agreementstate = agreementstate;
    }

    public String getReqTime() {
        return reqTime;
    }

    public void setReqTime(String reqTime) {
        this.reqTime = reqTime;
    }
}
