/*
 * Holds one partner-school row for a list. It has the same ten String fields as the school detail
 * model, plus cnmList, a list of CooperationSchoolListNewDynamicModel news items. Values are
 * stored as given, without copying or checks.
 */
package com.dalletec.app.model;

import java.util.List;

/** One partner school with its latest news. */
public class CooperationSchoolListModel {
    private String id;
    private String name;
    private String img;
    private String country;
    private String content;
    private String rank;
    private String crank;
    private String countryname;
    private String ename;
    private String logo;
    /**
     * setCnmList stores the reference it is given, so later changes to that list show through
     * getCnmList. The list is null until set and may be empty, so readers must handle both cases
     * before iterating.
     */
    private List<CooperationSchoolListNewDynamicModel> cnmList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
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

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getCrank() {
        return crank;
    }

    public void setCrank(String crank) {
        this.crank = crank;
    }

    public String getCountryname() {
        return countryname;
    }

    public void setCountryname(String countryname) {
        this.countryname = countryname;
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public List<CooperationSchoolListNewDynamicModel> getCnmList() {
        return cnmList;
    }

    public void setCnmList(List<CooperationSchoolListNewDynamicModel> cnmList) {
        this.cnmList = cnmList;
    }
}
