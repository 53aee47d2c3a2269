/*
 * Pairs a category name with its typeid, both Strings, with a getter and setter each and no logic.
 */
package com.dalletec.app.model;

/** One article category. */
public class PlamreadingTypeModel {
    private String name;
    private String typeid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }
}
