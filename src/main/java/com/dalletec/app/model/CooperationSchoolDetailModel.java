/*
 * Holds the details of one partner school as ten String fields, each set through its own setter.
 * Nothing is validated, so a value that is never set stays null.
 */
package com.dalletec.app.model;

/** Details of one partner school. */
public class CooperationSchoolDetailModel {
    private String id;
    private String name;
    private String img;
    private String country;
    private String content;
    /**
     * rank and crank are separate text fields; this class does not compare or convert them.
     */
    private String rank;
    private String crank;
    private String countryname;
    private String ename;
    /**
     * logo and img are separate fields, each set on its own.
     */
    private String logo;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setCrank(String crank) {
        this.crank = crank;
    }

    public void setCountryname(String countryname) {
        this.countryname = countryname;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
