/*
 * Holds one course's id, title, picture and price as Strings with getters only. price is text, so
 * any sum or comparison must parse it first.
 */
package com.dalletec.app.model;

/** One course of a class room. */
public class ClassRoomModel {
    private String id;
    private String title;
    private String middlePicture;
    private String price;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMiddlePicture() {
        return middlePicture;
    }

    public String getPrice() {
        return price;
    }
}
