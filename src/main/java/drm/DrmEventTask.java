/*
 * Runnable that forwards one DRM session event to a listener, reading the window index and media
 * period id from a dispatcher. Kind 0 calls the listener's k method, and every other kind calls j.
 */
package drm;

import androidx.media3.exoplayer.drm.DrmSessionEventListener;

public final class DrmEventTask implements Runnable {
    public final int kind;
    public final DrmSessionEventListener.EventDispatcher dispatcher;
    public final DrmSessionEventListener listener;

    public DrmEventTask(DrmSessionEventListener.EventDispatcher dispatcher, DrmSessionEventListener listener, int kind) {
        this.kind = kind;
        this.dispatcher = dispatcher;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                DrmSessionEventListener.EventDispatcher eventDispatcher = this.dispatcher;
                // The dispatcher's fields are read when run executes, not when the task is built.
                this.listener.k(eventDispatcher.windowIndex, eventDispatcher.mediaPeriodId);
                return;
            }
            default: {
                DrmSessionEventListener.EventDispatcher otherDispatcher = this.dispatcher;
                this.listener.j(otherDispatcher.windowIndex, otherDispatcher.mediaPeriodId);
                return;
            }
        }
    }
}
