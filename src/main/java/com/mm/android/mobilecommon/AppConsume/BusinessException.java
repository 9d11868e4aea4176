/*
 * An exception carrying a text description and an integer code, which default to UNKNOWN_ERROR and
 * 1 when a constructor leaves them unset.
 */
package com.mm.android.mobilecommon.AppConsume;

public class BusinessException extends Exception {
    public String errorDescription = "UNKNOWN_ERROR";
    public int errorCode = 1;

    public BusinessException() {
    }

    public String getErrorDescription() {
        return this.errorDescription;
    }

    public BusinessException(String errorDescription) {
        super(errorDescription);
        this.errorDescription = errorDescription;
    }

    /**
     * The description becomes the cause's message, which may be null.
     */
    public BusinessException(Throwable throwable) {
        super(throwable);
        this.errorDescription = throwable.getMessage();
    }

    public BusinessException(int errorCode) {
        super();
        this.errorCode = errorCode;
    }
}
