/*
 * Bare answer of the store-manager and label endpoints: a status (200 when done) and the server message.
 */
package com.galviren.yqm.net.result;

public class ShopResult {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
