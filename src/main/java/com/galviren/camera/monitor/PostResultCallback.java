/*
 * Adapts a three-argument Kotlin callback, receiving an error code, a time sign and a response
 * code, into work on handler.mainHandler. invoke does nothing itself except post a
 * CheckActivateStatusTask carrying those values along with the shared running flag, the timeout
 * task, the pending Flutter result and the device and request ids.
 */
package com.galviren.camera.monitor;

import io.flutter.plugin.common.MethodChannel;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class PostResultCallback implements Function3<Integer, String, Integer, Unit> {
        public final TplinkMethodHandler handler;
        public final AtomicBoolean running;
        public final TimeoutReplyTask request;
        public final MethodChannel.Result result;
        public final String deviceId;
        public final String requestId;

        public PostResultCallback(TplinkMethodHandler handler, AtomicBoolean running, TimeoutReplyTask request,
            MethodChannel.Result result, String deviceId, String requestId) {
            this.handler = handler;
            this.running = running;
            this.request = request;
            this.result = result;
            this.deviceId = deviceId;
            this.requestId = requestId;
        }

        @Override
        public final Unit invoke(Integer errorCode, String timeSign, Integer responseCode) {
            handler.mainHandler.post(new CheckActivateStatusTask(handler, running, request, errorCode, result, deviceId,
                requestId, timeSign, responseCode));
            // Kotlin's Function3 must return Unit, so the Java side returns its singleton.
            return Unit.INSTANCE;
        }
    }
