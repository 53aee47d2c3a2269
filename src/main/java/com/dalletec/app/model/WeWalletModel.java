/*
 * Carries one wallet status string, null until set and stored without checks.
 */
package com.dalletec.app.model;

/** The user's wallet state. */
public class WeWalletModel {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
