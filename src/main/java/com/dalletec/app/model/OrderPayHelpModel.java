/*
 * Exposes seven String fields through getters only. An instance therefore gets its values solely
 * through reflection, and callers cannot change them through methods.
 */
package com.dalletec.app.model;

/** An order created for payment, with the fields a payment needs. */
public class OrderPayHelpModel {
    private String title;
    private String amount;
    private String sn;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * sign is returned as stored; nothing here computes it or checks it against the other fields.
     */
    private String sign;

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }

    public String getSn() {
        return sn;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
