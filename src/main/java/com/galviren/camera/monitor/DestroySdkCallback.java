/*
 * A Flutter MethodChannel.Result whose success, error and notImplemented all do nothing, so any
 * reply sent to it is discarded.
 */
package com.galviren.camera.monitor;

import io.flutter.plugin.common.MethodChannel;

/** A result that ignores every reply. */
class DestroySdkCallback implements MethodChannel.Result {
    public DestroySdkCallback() {
    }

    @Override
    public final void success(Object value) {
    }

    @Override
    public final void error(String code, String message, Object details) {
    }

    @Override
    public final void notImplemented() {
    }
}
