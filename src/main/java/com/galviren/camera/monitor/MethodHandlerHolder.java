/*
 * Keeps one MethodChannel.MethodCallHandler in a final field so it can be passed around and read
 * later.
 */
package com.galviren.camera.monitor;

import io.flutter.plugin.common.MethodChannel;

public final class MethodHandlerHolder {
    public final MethodChannel.MethodCallHandler handler;

    public MethodHandlerHolder(MethodChannel.MethodCallHandler methodCallHandler) {
        this.handler = methodCallHandler;
    }
}
