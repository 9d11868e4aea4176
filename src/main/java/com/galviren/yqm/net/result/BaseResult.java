/*
 * The envelope of the mission (store task) endpoints: a success flag, the server's message and the
 * data of the answer.
 */
package com.galviren.yqm.net.result;

public class BaseResult<T> {
    private boolean success;
    private String message;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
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
}
