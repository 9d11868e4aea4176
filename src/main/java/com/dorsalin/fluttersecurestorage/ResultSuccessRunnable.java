/*
 * Holds a method-channel result wrapper and a value, so that reporting success can be deferred to
 * whatever later runs this Runnable.
 */
package com.dorsalin.fluttersecurestorage;

/**
 * Passes a specified value to Flutter.
 */
public final class ResultSuccessRunnable implements Runnable {
    public final FlutterSecureStoragePlugin.MethodResultWrapper result;
    public final Object value;

    public ResultSuccessRunnable(FlutterSecureStoragePlugin.MethodResultWrapper result, Object value) {
        this.result = result;
        this.value = value;
    }

    @Override
    public void run() {
        // Reports success on the wrapper's inner result with the stored value.
        result.result.success(value);
    }
}
