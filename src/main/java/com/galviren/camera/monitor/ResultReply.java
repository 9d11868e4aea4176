/*
 * Holds a Flutter method-channel Result and a numeric kind, and on run sends the fixed reply that
 * kind selects: a boolean, null, an empty list or map, a wrapped false, or an error with a fixed
 * code and message. Callers post it to a Handler, as TaskRunnable does with kinds 17 and 21.
 */
package com.galviren.camera.monitor;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;

public final class ResultReply implements Runnable {
    public final int kind;
    public final MethodChannel.Result result;

    /**
     * Kind is not range-checked; any value outside 0 to 20 is accepted and handled by the default
     * branch.
     */
    public ResultReply(int kind, MethodChannel.Result result) {
        this.kind = kind;
        this.result = result;
    }

    /**
     * The handler argument is not stored. This form always builds kind 0, which replies with
     * OblatixMethodHandler.successMap(false).
     */
    public ResultReply(OblatixMethodHandler handler, MethodChannel.Result result) {
        kind = 0;
        this.result = result;
    }

    @Override
    public void run() {
        switch (kind) {
            // Unlisted kinds, such as the 21 TaskRunnable posts after a failed flip request, reply
            // with false.
            default: {
                result.success(Boolean.FALSE);
                return;
            }
            case 20: {
                result.success(Boolean.FALSE);
                return;
            }
            case 19: {
                result.success(null);
                return;
            }
            case 18: {
                result.success(Boolean.TRUE);
                return;
            }
            case 17: {
                // A fresh empty list, so a caller expecting a list gets one even on failure;
                // TaskRunnable posts this kind when the record search throws.
                result.success(new ArrayList<>());
                return;
            }
            case 16: {
                result.success(Boolean.FALSE);
                return;
            }
            case 15: {
                result.success(null);
                return;
            }
            case 14: {
                result.success(null);
                return;
            }
            case 13: {
                // Kinds 4 and 13 send the same DEVICE_INFO_EMPTY error.
                result.error("DEVICE_INFO_EMPTY", "设备信息为空", null);
                return;
            }
            case 12: {
                result.success(Boolean.TRUE);
                return;
            }
            case 11: {
                result.error("HIK_SADP_CANCELLED", "已停止局域网设备搜索", null);
                return;
            }
            case 10: {
                result.success(new HashMap<>());
                return;
            }
            case 9: {
                result.success(Boolean.TRUE);
                return;
            }
            case 8: {
                result.success(Boolean.FALSE);
                return;
            }
            case 7: {
                result.success(Boolean.FALSE);
                return;
            }
            case 6: {
                result.success(Boolean.FALSE);
                return;
            }
            case 5: {
                result.success(Boolean.TRUE);
                return;
            }
            case 4: {
                result.error("DEVICE_INFO_EMPTY", "设备信息为空", null);
                return;
            }
            case 3: {
                result.error("EZ_SDK_NOT_INITIALIZED", "萤石 SDK 尚未初始化", null);
                return;
            }
            case 2: {
                // Only this branch checks for a null result; with null it returns without
                // replying, while every other branch calls result directly.
                if (result != null) {
                    result.error("PROVISION_CANCELLED", "SDK destroyed", null);
                    return;
                }
                return;
            }
            case 1: {
                result.success(Boolean.FALSE);
                return;
            }

            case 0: {
                result.success((Object) OblatixMethodHandler.successMap(false));
                return;
            }
        }

    }
}
