/*
 * Holds one order record as 31 String fields: ids and serial numbers, price, coin and discount
 * figures, payment and status text, gift details, pictures, times and a token. Every field starts
 * null, and each setter stores its value unchanged. Nothing validates, converts or cross-checks
 * fields, so for example a status can be set while every price field is still null.
 */
package com.dalletec.app.model;

/** One course order of the user. */
public class UserOrders {
    /**
     * amount, totalPrice, coinAmount, coinRate, couponDiscount and discount are all text exactly
     * as received. No field is derived from another here, so code that needs a number or a total
     * must parse each field itself and handle null.
     */
    private String amount;
    private String bank;
    private String cashSn;
    private String coinAmount;
    private String coinRate;
    private String coupon;
    private String couponDiscount;
    private String courseTitle;
    /**
     * createdTime, paidTime and expiryDay are raw text, with no date parsing and no check that one
     * comes before another.
     */
    private String createdTime;
    private String data;
    private String discount;
    private String discountId;
    private String expiryDay;
    private String giftTo;
    private String id;
    /**
     * isGift and giftTo are independent strings. Setting one neither changes nor requires the
     * other.
     */
    private String isGift;
    private String note;
    private String paidTime;
    private String payment;
    private String priceType;
    private String refundId;
    /**
     * smallPicture and middlePicture are separate strings. getMiddlePicture returns only the
     * middle one and does not fall back to the small one when it is null.
     */
    private String smallPicture;
    private String middlePicture;
    private String sn;
    /**
     * status is free text. This class holds no list of allowed values, so callers compare the
     * string directly.
     */
    private String status;
    /**
     * targetId and targetType are set separately and are not kept in step here.
     */
    private String targetId;
    private String targetType;
    private String title;
    private String token;
    private String totalPrice;
    private String userId;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setCashSn(String cashSn) {
        this.cashSn = cashSn;
    }

    public void setCoinAmount(String coinAmount) {
        this.coinAmount = coinAmount;
    }

    public void setCoinRate(String coinRate) {
        this.coinRate = coinRate;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public void setCouponDiscount(String couponDiscount) {
        this.couponDiscount = couponDiscount;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setDiscountId(String discountId) {
        this.discountId = discountId;
    }

    public String getExpiryDay() {
        return expiryDay;
    }

    public void setExpiryDay(String expiryDay) {
        this.expiryDay = expiryDay;
    }

    public void setGiftTo(String giftTo) {
        this.giftTo = giftTo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsGift(String isGift) {
        this.isGift = isGift;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPaidTime(String paidTime) {
        this.paidTime = paidTime;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public void setRefundId(String refundId) {
        this.refundId = refundId;
    }

    public void setSmallPicture(String smallPicture) {
        this.smallPicture = smallPicture;
    }

    public String getMiddlePicture() {
        return middlePicture;
    }

    public void setMiddlePicture(String middlePicture) {
        this.middlePicture = middlePicture;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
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

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
