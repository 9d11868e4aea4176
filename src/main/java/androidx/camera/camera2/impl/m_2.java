/*
 * Runnable holding two objects and two longs, dispatched by selector to a request listener or to
 * an audio or video renderer event listener. Both longs reach each target unchanged, b first and
 * then c.
 */
package androidx.camera.camera2.impl;

import androidx.camera.camera2.pipe.Request;
import androidx.camera.camera2.pipe.RequestMetadata;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

public final class m_2 implements Runnable {
    public final int a;
    public final Object d;
    public final Object e;
    public final long b;
    public final long c;

    /**
     * Argument order differs from field declaration order: obj is stored in d and obj2 in e.
     */
    public m_2(Object obj, Object obj2, long j, long j2, int i) {
        this.a = i;
        this.d = obj;
        this.e = obj2;
        this.b = j;
        this.c = j2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        VideoRendererEventListener videoRendererEventListener;
        int i = this.a;
        Object obj = this.e;
        Object obj2 = this.d;
        switch (i) {
            case 0:
                ((Request.Listener) obj2).j((RequestMetadata) obj, this.b, this.c);
                return;
            case 1: {
                // Selector 1 takes the listener from the audio dispatcher and passes the string
                // after the two longs.
                AudioRendererEventListener.EventDispatcher audioEventDispatcher = (AudioRendererEventListener.EventDispatcher) obj2;
                String str = (String) obj;
                AudioRendererEventListener audioRendererEventListener = audioEventDispatcher.b;
                String str2 = Util.a_3;
                audioRendererEventListener.q(this.b, this.c, str);
                return;
            }
            default:
                // Any other selector does the same with the video dispatcher's listener, calling x
                // instead of q.
                VideoRendererEventListener.EventDispatcher eventDispatcher = (VideoRendererEventListener.EventDispatcher) obj2;
                String str = (String) obj;
                videoRendererEventListener = eventDispatcher.b;
                String str2 = Util.a_3;
                videoRendererEventListener.x(this.b, this.c, str);
                return;
        }
    }
}
