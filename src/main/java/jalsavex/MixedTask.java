/*
 * Runs one of five actions that each use a stored int, chosen by kind. They are: update a
 * BufferedAudioStream's l, call a CameraCaptureCallback, run a Runnable at a given thread
 * priority, report an audio session id, or pass a File and the int to LogFileService.a. The
 * two-argument constructor always builds kind 2.
 */
package jalsavex;

import androidx.camera.core.Logger;
import androidx.camera.core.impl.CameraCaptureCallback;
import androidx.camera.video.internal.audio.BufferedAudioStream;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;

import com.ez.baselib.utils.LogFileService;

import java.io.File;

public final class MixedTask implements Runnable {
    private final int kind;
    private final Object target;
    private final int intArg;

    /**
     * Kind is fixed to 2, so run sets the thread priority to intArg and then runs the action.
     */
    public MixedTask(int intArg, Runnable action) {
        this.kind = 2;
        this.intArg = intArg;
        this.target = action;
    }

    public final void run() {
        switch (kind) {
            case 0:
                BufferedAudioStream stream = (BufferedAudioStream) target;
                int previous = stream.l;
                // The comparison uses the raw intArg, so with l = 8, h = 4 and intArg = 10 the
                // value is recomputed to 8 and logged as an update from 8 to 8.
                if (previous != intArg) {
                    // Integer division rounds intArg down to a multiple of h, so 10 with h = 4
                    // becomes 8, and an h of 0 throws ArithmeticException.
                    stream.l = (intArg / stream.h) * stream.h;
                    Logger.a("BufferedAudioStream", "Update buffer size from " + previous + " to " + stream.l);
                }
                return;
            case 1:
                ((CameraCaptureCallback) target).a(intArg);
                return;
            case 2:
                Runnable runnable = (Runnable) target;
                // The priority is set on the calling thread and is not restored after the runnable
                // returns.
                android.os.Process.setThreadPriority(intArg);
                runnable.run();
                return;
            case 3:
                AudioRendererEventListener listener = ((AudioRendererEventListener.EventDispatcher) target).b;
                listener.onAudioSessionIdChanged(intArg);
                return;
            default:
                LogFileService.a((File) target, intArg);
        }
    }
    /**
     * Kind 0 expects a BufferedAudioStream, 1 a CameraCaptureCallback, 3 an EventDispatcher, and
     * any kind above 3 a File.
     */
    public MixedTask(Object target, int intArg, int kind) {
        this.kind = kind;
        this.target = target;
        this.intArg = intArg;
    }
}
