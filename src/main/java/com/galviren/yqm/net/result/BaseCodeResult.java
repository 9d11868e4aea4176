/*
 * The envelope most endpoints answer with: a code (200 when the request succeeded), the server's
 * message and the data of the answer. Raw uses (BaseCodeResult without a type) read data as Object.
 */
package com.galviren.yqm.net.result;

public class BaseCodeResult<T> {
    public static final int CODE_SUCCESS = 200;

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }
}
