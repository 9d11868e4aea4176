/*
 * Wraps an EncoderCallback. Kind 0 only null-checks it through getClass(), which throws
 * NullPointerException on null, and any other kind calls a().
 */
package tasks;

import androidx.camera.video.internal.encoder.EncoderCallback;

public final class EncoderCallbackTask implements Runnable {
    private final int kind;
    private final EncoderCallback callback;

    public EncoderCallbackTask(EncoderCallback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    public final void run() {
        switch (kind) {
            case 0:
                callback.getClass();
                return;
            default:
                callback.a();
        }
    }
}
