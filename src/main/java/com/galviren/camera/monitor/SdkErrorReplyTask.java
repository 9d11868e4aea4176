/*
 * Answers a Flutter method call with an error built from an EZ SDK exception. kind picks the error
 * code: 0 and 2 give SDK_ERROR and 1 gives DEFINITION_ERROR, each with the SDK error code as
 * details.
 */
package com.galviren.camera.monitor;

import com.videogo.exception.BaseException;

import io.flutter.plugin.common.MethodChannel;

/**
 * 错误回复类 Runnable（持有 result + error，把错误转发给 Flutter）。
 * 按 kind 决定错误码与附带的错误详情。
 */
public final class SdkErrorReplyTask implements Runnable {

    public final int kind;

    public final MethodChannel.Result result;

    public final BaseException error;

    public SdkErrorReplyTask(MethodChannel.Result result, BaseException error, int kind) {
        this.kind = kind;
        this.result = result;
        this.error = error;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> result.error("SDK_ERROR", error.getMessage(), error.getErrorCode());
            case 1 -> result.error("DEFINITION_ERROR", error.getMessage(), error.getErrorCode());
            case 2 -> result.error("SDK_ERROR", error.getMessage(), error.getErrorCode());
            // Any other kind uses the SDK error code itself as the code, with no details; for
            // example, error code 400 gives code "400".
            default -> result.error(String.valueOf(error.getErrorCode()), error.getMessage(), null);
        }
    }
}
