/*
 * A MethodChannel.Result whose success, error and notImplemented callbacks all discard their
 * arguments, for places that require a Result but where no reply should go anywhere.
 */
package com.galviren.camera.monitor;

import io.flutter.plugin.common.MethodChannel;

class OblatixIgnoredResult implements MethodChannel.Result {

    @Override  // io.flutter.plugin.common.MethodChannel$Result
    public final void error(String code, String message, Object details) {
    }

    @Override  // io.flutter.plugin.common.MethodChannel$Result
    public final void notImplemented() {
    }

    @Override  // io.flutter.plugin.common.MethodChannel$Result
    public final void success(Object success) {
    }

    public OblatixIgnoredResult() {
    }
}
