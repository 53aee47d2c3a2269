/*
 * Holds one micro-lesson item: id, title, subtitle, four price strings, a picture and a view
 * figure. Fields start null, and setters store values unchanged.
 */
package com.dalletec.app.model;

/** One item of the latest micro-lessons. */
public class ZuiXinWeiKeModel {
    private String id;
    private String title;
    private String subtitle;
    /**
     * price, originPrice, coinPrice and originCoinPrice are separate strings, and none is computed
     * from another. Showing a discount of originPrice against price needs both parsed by the
     * caller.
     */
    private String price;
    private String coinPrice;
    private String originCoinPrice;
    private String originPrice;
    private String middlePicture;
    /**
     * viewNum is text, not a number, so it must be parsed before any comparison.
     */
    private String viewNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCoinPrice(String coinPrice) {
        this.coinPrice = coinPrice;
    }

    public void setOriginCoinPrice(String originCoinPrice) {
        this.originCoinPrice = originCoinPrice;
    }

    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }

    public String getMiddlePicture() {
        return middlePicture;
    }

    public void setMiddlePicture(String middlePicture) {
        this.middlePicture = middlePicture;
    }

    public String getViewNum() {
        return viewNum;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }
}
