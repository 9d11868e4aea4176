/*
 * Delivers a stored boolean to one of four targets, chosen by kind: an AudioSourceCallback, the
 * event sink of a FilePickerDelegate, the static EZRtcImpl.c, or the listener of an audio renderer
 * EventDispatcher. The target is cast when run executes, so a kind that does not match its target
 * throws ClassCastException.
 */
package jalsavex;

import androidx.camera.video.internal.audio.AudioSource;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;

import com.ez.ezrtc.impl.EZRtcImpl;
import com.mr.flutter.plugin.filepicker.FilePickerDelegate;

import io.flutter.plugin.common.EventChannel;

public final class FlagDispatchTask implements Runnable {
    private final int kind;
    private final Object target;
    private final boolean flag;

    public FlagDispatchTask(int kind, Object target, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }
    public final void run() {
        switch (kind) {
            case 0:
                ((AudioSource.AudioSourceCallback) target).b(flag);
                return;
            case 1:
                EventChannel.EventSink sink = ((FilePickerDelegate) target).h;
                // No event is sent when h is null, and the flag is boxed for success().
                if (sink != null) sink.success(flag);
                return;
            case 2:
                EZRtcImpl.c((EZRtcImpl) target, flag);
                return;
            default:
                ((AudioRendererEventListener.EventDispatcher) target).b.onSkipSilenceEnabledChanged(flag);
        }
    }
}
