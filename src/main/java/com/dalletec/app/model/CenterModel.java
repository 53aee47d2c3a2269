package com.dalletec.app.model;

/** One learning centre that tuition can be paid to. */
public class CenterModel {
    /**
     * No setters: these private fields get values only through reflection, and otherwise stay
     * null.
     */
    private String id;
    private String name;
    private String amount;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }
}
