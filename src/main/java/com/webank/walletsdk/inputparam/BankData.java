/*
 * Plain holder for the caller-supplied login values that BankSDKParam fills from a Bundle, checks,
 * and splices into the start URL; it does no validation of its own.
 */
package com.webank.walletsdk.inputparam;

public class BankData {
    /**
     * Read and written through getUserId and setUserId; the accessor names drop the p prefix.
     */
    private String pUserId;
    private String pSignedInfo;
    private String nonce;
    private String appId;
    private String sequenceId;


    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUserId() {
        return pUserId;
    }

    public void setUserId(String userId) {
        this.pUserId = userId;
    }

    public String getSignedInfo() {
        return pSignedInfo;
    }

    public void setSignedInfo(String signedInfo) {
        this.pSignedInfo = signedInfo;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getSequenceId() {
        return sequenceId;
    }

    public void setSequenceId(String sequenceId) {
        this.sequenceId = sequenceId;
    }

}
