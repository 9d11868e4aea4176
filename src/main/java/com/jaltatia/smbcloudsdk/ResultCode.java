/*
 * Int status codes returned by render calls: OK is 0, Fail is -1 and Wait is -2.
 */
package com.jaltatia.smbcloudsdk;

public enum ResultCode {
    OK(0),
    Fail(-1),
    Wait(-2);

    private final int value;

    ResultCode(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
