/*
 * Holds a country's name, icode and id as three Strings with getters and setters.
 */
package com.dalletec.app.model;

/** One country with its dialling code. */
public class CountryModel {
    private String country_name;
    /**
     * icode is text, so a code with leading zeros or a plus sign is kept exactly as set.
     */
    private String icode;
    private String id;

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public String getIcode() {
        return icode;
    }

    public void setIcode(String icode) {
        this.icode = icode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
