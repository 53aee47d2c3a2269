/*
 * Holds six String values for one user record behind plain getters and setters, with no
 * validation.
 */
package com.dalletec.app.model;

public class GDUserInfoModel {
    /**
     * The first five fields begin with a capital letter while their accessors follow JavaBeans
     * naming. For example, getCifClientId yields the bean property cifClientId, not the field name
     * CifClientId, so binders keyed on fields and binders keyed on accessors see different names.
     */
    private String CifPhoneCode;
    private String CifName;
    private String IdType;
    private String IdNo;
    private String CifClientId;
    private String index_url;

    public String getCifClientId() {
        return CifClientId;
    }

    public void setCifClientId(String cifClientId) {
        CifClientId = cifClientId;
    }

    public String getCifName() {
        return CifName;
    }

    public void setCifName(String cifName) {
        CifName = cifName;
    }

    public String getCifPhoneCode() {
        return CifPhoneCode;
    }

    public void setCifPhoneCode(String cifPhoneCode) {
        CifPhoneCode = cifPhoneCode;
    }

    public String getIdNo() {
        return IdNo;
    }

    public void setIdNo(String idNo) {
        IdNo = idNo;
    }

    public String getIdType() {
        return IdType;
    }

    public void setIdType(String idType) {
        IdType = idType;
    }

    public String getIndex_url() {
        return index_url;
    }

    public void setIndex_url(String index_url) {
        this.index_url = index_url;
    }
}
