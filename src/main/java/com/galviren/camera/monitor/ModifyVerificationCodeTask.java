/*
 * The three constructors differ only in parameter order and the kind they set, so a caller picks
 * the behavior by the signature it uses. The error kinds send code as the error code and password
 * as the message. They fall back to serial when password is null or empty (kind 0) or when
 * HikCloudMethodHandler.isBlank says so (kind 1). The SADP kind fills a verification-code struct,
 * applies it to the device named by serial, and posts an outcome map through
 * HikCloudMethodHandler.mainHandler.
 */
package com.galviren.camera.monitor;

import com.hikvision.sadp.SADP_DEV_LOCK_INFO;
import com.hikvision.sadp.SADP_VERIFICATION_CODE_INFO;
import com.hikvision.sadp.Sadp;

import io.flutter.plugin.common.MethodChannel;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * Reports a channel error (kinds 0 and 1) or changes a device's local verification code over SADP (kind 2).
 */
public final class ModifyVerificationCodeTask implements Runnable {
    public final int kind;

    public final MethodChannel.Result result;

    /**
     * Error code for kinds 0 and 1; the new verification code for kind 2.
     */
    public final String code;

    /**
     * Error message for kinds 0 and 1; the device password for kind 2.
     */
    public final String password;

    /**
     * Fallback error message for kinds 0 and 1; the target device serial for kind 2.
     */
    public final String serial;

    public ModifyVerificationCodeTask(final HikCloudMethodHandler handler, final MethodChannel.Result result, final String code, final String password, final String serial) {
        this.kind = 1;
        this.result = result;
        this.code = code;
        this.password = password;
        this.serial = serial;
    }

    public ModifyVerificationCodeTask(final HikCloudMethodHandler handler, final String code, final String password, final String serial, final MethodChannel.Result result) {
        this.kind = 2;
        this.code = code;
        this.password = password;
        this.serial = serial;
        this.result = result;
    }

    public ModifyVerificationCodeTask(final String code, final String password, final String serial, final MethodChannel.Result result) {
        this.kind = 0;
        this.result = result;
        this.code = code;
        this.password = password;
        this.serial = serial;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Example: password "" and serial "timeout" give error(code, "timeout", null); a
                // null password falls back the same way.
                String message = (password == null || password.isEmpty()) ? serial : password;
                result.error(code, message, null);
                return;
            }
            case 1: {
                String message = HikCloudMethodHandler.isBlank(password) ? serial : password;
                result.error(code, message, null);
                return;
            }
            default: {
                SADP_VERIFICATION_CODE_INFO codeInfo = new SADP_VERIFICATION_CODE_INFO();
                codeInfo.dwSize = 160;
                // Copy at most length - 1 bytes so each buffer stays NUL-terminated.
                byte[] codeBytes = code.getBytes(StandardCharsets.UTF_8);
                byte[] codeBuffer = codeInfo.szVerificationCode;
                // Example: with a 16-byte buffer, a 5-byte code is copied whole, while a 20-byte
                // code is cut to its first 15 bytes.
                System.arraycopy(codeBytes, 0, codeBuffer, 0, Math.min(codeBytes.length, codeBuffer.length - 1));
                byte[] passwordBytes = password.getBytes(StandardCharsets.UTF_8);
                byte[] passwordBuffer = codeInfo.szPassword;
                System.arraycopy(passwordBytes, 0, passwordBuffer, 0, Math.min(passwordBytes.length, passwordBuffer.length - 1));
                SADP_DEV_LOCK_INFO lockInfo = new SADP_DEV_LOCK_INFO();
                boolean success = Sadp.getInstance().SADP_SetDeviceConfig(serial, 9, codeInfo, lockInfo);
                // Left at 0 on success, so the log shows 0; the SDK's last error is read only when
                // the call failed.
                int sdkErrorCode = 0;
                if (!success) {
                    sdkErrorCode = Sadp.getInstance().SADP_GetLastError();
                }
                HikCloudMethodHandler.logDebug("modifyLocalVerificationCode result serial=" + serial + " success=" + success
                        + " sdkErrorCode=" + sdkErrorCode + " retryTime=" + (lockInfo.byRetryTime & 0xff));
                HashMap response = new HashMap();
                // success is always present; the error fields are added only on failure, so a
                // successful change yields a map holding just success.
                response.put("success", success);
                if (!success) {
                    // The SDK code and the fallback HIK_SADP_UPDATE_FAILED both go to
                    // HikCloudMethodHandler.mapErrorCode to produce the channel-level code.
                    response.put("errorCode", HikCloudMethodHandler.mapErrorCode(sdkErrorCode, "HIK_SADP_UPDATE_FAILED"));
                    response.put("sdkErrorCode", sdkErrorCode);
                    // Lock info fields are unsigned bytes.
                    response.put("remainingAttempts", lockInfo.byRetryTime & 0xff);
                    response.put("lockMinutes", lockInfo.bySurplusLockTime & 0xff);
                }
                // Instead of answering result here, the map is wrapped in ProbeSuccessReply with
                // kind 7 and posted to mainHandler, so the reply is sent on that handler's thread.
                HikCloudMethodHandler.mainHandler.post(new ProbeSuccessReply(result, response, 7));
                return;
            }
        }
    }
}
