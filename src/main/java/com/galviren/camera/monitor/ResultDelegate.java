/*
 * Reduces a success reply to a plain Boolean saying whether the map reports "isOnline" as true,
 * and forwards error and notImplemented unchanged.
 */
package com.galviren.camera.monitor;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

class ResultDelegate implements MethodChannel.Result {
    public final MethodChannel.Result resultCallback;

    public ResultDelegate(MethodChannel.Result result) {
        this.resultCallback = result;
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        this.resultCallback.error(errorCode, errorMessage, errorDetails);
    }

    @Override
    public void notImplemented() {
        this.resultCallback.notImplemented();
    }

    @Override
    public void success(Object value) {
        // Only a Map whose "isOnline" is Boolean.TRUE gives true; a missing key, the string "true"
        // or a non-Map value all give false.
        if (value instanceof Map) {
            Object isOnline = ((Map) value).get("isOnline");
            MethodChannel.Result result = this.resultCallback;
            result.success(Boolean.valueOf(Boolean.TRUE.equals(isOnline)));
        } else {
            this.resultCallback.success(Boolean.FALSE);
        }

    }


}
