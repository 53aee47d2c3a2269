package com.dalletec.app.model;

/** One city or province read from the local city database. */
public class CityModel {
    /**
     * This class has the same shape as City but is a separate type, so one cannot stand in for the
     * other.
     */
    private String id;
    private String name;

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
}
