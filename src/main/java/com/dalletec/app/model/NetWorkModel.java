/*
 * Holds four address strings behind plain getters and setters, with no defaults or checks.
 */
package com.dalletec.app.model;

public class NetWorkModel{

    private String BaseUrl;
    private String SSOURL;
    private String URL;

    private String alipayURL;

    public String getBaseUrl() {
        return BaseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        BaseUrl = baseUrl;
    }

    public String getAlipayURL() {
        return alipayURL;
    }

    public void setAlipayURL(String alipayURL) {
        this.alipayURL = alipayURL;
    }

    /**
     * After "get", the first two letters are capitals, so JavaBeans keeps the property name as URL
     * instead of lowercasing it to uRL.
     */
    public String getURL() {
        return URL;
    }

    public void setURL(String url) {
        URL = url;
    }

    public String getSSOURL() {
        return SSOURL;
    }

    public void setSSOURL(String ssoURL) {
        this.SSOURL = ssoURL;
    }
}
