/*
 * Wraps one public address string passed in through its constructor.
 */
package com.dalletec.app.activity;

public class SelectRoleEvent {
    public String address;

    public SelectRoleEvent(String address) {
        this.address = address;
    }
}
