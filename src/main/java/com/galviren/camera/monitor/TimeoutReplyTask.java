/*
 * Shares an AtomicBoolean with the code that sends the normal reply; whichever side first flips it
 * from false to true replies, so the Result is answered once. Kind 0 reports an activation timeout
 * and any other kind a status-check timeout.
 */
package com.galviren.camera.monitor;

import io.flutter.plugin.common.MethodChannel;

import java.util.concurrent.atomic.AtomicBoolean;

/** Replies with a timeout error unless a reply was already sent. */
public final class TimeoutReplyTask implements Runnable {
    public final int kind;
    public final AtomicBoolean replied;
    public final MethodChannel.Result result;

    public TimeoutReplyTask(AtomicBoolean replied, MethodChannel.Result result, int kind) {
        this.kind = kind; this.replied = replied; this.result = result;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0 -> {
                if (replied.compareAndSet(false, true)) result.error("ACTIVATE_DEVICE_TIMEOUT", "Activate device timed out", null);
            }
            default -> {
                if (replied.compareAndSet(false, true)) result.error("CHECK_ACTIVATE_STATUS_TIMEOUT", "Check activate status timed out", null);
            }
        }
    }
}
