/*
 * Runs one of four actions on a BufferedAudioStream, chosen by the kind fixed at construction.
 * Kind 0 clears k, calls the AudioStreamImpl's a(), and calls stop() on the impl's a only if d was
 * set. Kind 1 calls the impl's d() and then calls b() when k turns from false to true. Kind 2
 * calls b() directly. Any other kind releases the impl's a only if c was unset. Kind 0 and the
 * default both end by emptying c and nulling f under lock e.
 */
package jalsavex;

import android.os.Build;

import androidx.camera.core.Logger;
import androidx.camera.video.internal.audio.AudioStream;
import androidx.camera.video.internal.audio.AudioStreamImpl;
import androidx.camera.video.internal.audio.BufferedAudioStream;
import androidx.camera.video.internal.compat.Api29Impl;
import androidx.camera.video.internal.compat.quirk.AudioTimestampFramePositionIncorrectQuirk;
import androidx.camera.video.internal.compat.quirk.DeviceQuirks;

public final class AudioStreamTask implements Runnable {
    private final int kind;
    private final BufferedAudioStream stream;

    public AudioStreamTask(BufferedAudioStream stream, int kind) {
        this.kind = kind;
        this.stream = stream;
    }

    public final void run() {
        switch (kind) {
            case 0:
                BufferedAudioStream disabledStream = stream;
                disabledStream.k.set(false);

                AudioStreamImpl disabledImpl = disabledStream.g;
                disabledImpl.a();
                // getAndSet(false) tests and clears d in one atomic step, so the stop block runs
                // only when d was true.
                if (disabledImpl.d.getAndSet(false)) {
                    disabledImpl.a.stop();

                    // A state other than 1 after stop() is only logged, and the task continues
                    // with the quirk check.
                    if (disabledImpl.a.getRecordingState() != 1) {
                        Logger.k(
                                "AudioStreamImpl",
                                "Failed to stop AudioRecord with state: "
                                        + disabledImpl.a.getRecordingState());
                    }

                    // When the quirk lookup is non-null, the impl's a is released and replaced
                    // with a new one that AudioStreamImpl.b builds from f and b.
                    if (DeviceQuirks.a.b(
                                    AudioTimestampFramePositionIncorrectQuirk.class)
                            != null) {
                        disabledImpl.a.release();
                        disabledImpl.a =
                                AudioStreamImpl.b(
                                        disabledImpl.f,
                                        disabledImpl.b,
                                        null);
                    }
                }

                // f is nulled while holding e, so other code that locks on e does not see it
                // change mid-section.
                disabledStream.c.clear();
                synchronized (disabledStream.e) {
                    disabledStream.f = null;
                }
                return;

            case 1:
                BufferedAudioStream enabledStream = stream;
                try {
                    AudioStreamImpl enabledImpl = enabledStream.g;
                    enabledImpl.d();
                    // b() runs only on the false-to-true transition of k, so a repeated kind 1
                    // while k is already true skips it.
                    if (!enabledStream.k.getAndSet(true)) {
                        enabledStream.b();
                    }
                } catch (AudioStream.AudioStreamException e) {
                    // run() cannot throw the checked AudioStreamException, so it is wrapped and
                    // propagates to whatever executes the task.
                    throw new RuntimeException(e);
                }
                return;

            case 2:
                stream.b();
                return;

            default:
                BufferedAudioStream releasedStream = stream;
                releasedStream.k.set(false);

                AudioStreamImpl releasedImpl = releasedStream.g;
                // The release block runs only if c was false, and c is set in the same atomic
                // step.
                if (!releasedImpl.c.getAndSet(true)) {
                    // Api29Impl.d is called before release only on API 29 or newer and only when k
                    // is non-null.
                    if (Build.VERSION.SDK_INT >= 29
                            && releasedImpl.k != null) {
                        Api29Impl.d(
                                releasedImpl.a, releasedImpl.k);
                    }
                    releasedImpl.a.release();
                }

                releasedStream.c.clear();
                synchronized (releasedStream.e) {
                    releasedStream.f = null;
                }
        }
    }
}
