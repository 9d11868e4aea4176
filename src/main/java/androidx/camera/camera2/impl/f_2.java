/*
 * Runnable carrying two objects and a long, dispatched by selector to one of five unrelated
 * targets: a capture-sequence completion, a request listener, a performance helper, a render-view
 * attach step, or a video renderer event listener. The objects are stored untyped and cast only
 * when run executes.
 */
package androidx.camera.camera2.impl;

import android.hardware.camera2.CameraCaptureSession;

import androidx.camera.camera2.adapter.CameraUseCaseAdapter;
import androidx.camera.camera2.pipe.Request;
import androidx.camera.camera2.pipe.RequestMetadata;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

import com.jaltatia.render.video.GLRenderView;
import com.jaltatia.smbcloudsdk.player.SMBCloudSDKPlayer;
import com.jaltatia.smbcloudsdk.player.SMBCloudSDKPlayer$listener$1;

public final class f_2 implements Runnable {
    public final int a;
    public final Object c;
    public final Object d;
    public final long b;

    /**
     * General form: the caller supplies the selector, and obj and obj2 must match the types that
     * branch casts to, or run throws ClassCastException.
     */
    public f_2(long j, int i, Object obj, Object obj2) {
        this.a = i;
        this.c = obj;
        this.d = obj2;
        this.b = j;
    }

    /**
     * Fixes the selector at 3, so the render view, the long and the player always go to
     * attachRenderView.
     */
    public f_2(GLRenderView gLRenderView, long j, SMBCloudSDKPlayer sMBCloudSDKPlayer) {
        this.a = 3;
        this.c = gLRenderView;
        this.b = j;
        this.d = sMBCloudSDKPlayer;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.a) {
            case 0:
                ((CameraUseCaseAdapter.CaptureCallbackContainer) this.c).a.onCaptureSequenceCompleted((CameraCaptureSession) this.d, -1, this.b);
                return;
            case 1:
                ((Request.Listener) this.c).c((RequestMetadata) this.d, this.b);
                return;
            case 2:
                com.aliyun.emas.apm.performance.j_2.a((com.aliyun.emas.apm.performance.j_2) this.c,
                        (com.aliyun.emas.apm.performance.k_2) this.d, this.b);
                return;
            case 3:
                SMBCloudSDKPlayer$listener$1.attachRenderView((GLRenderView) this.c, this.b, (SMBCloudSDKPlayer) this.d);
                return;
            default:
                // Selector 4 and above, and any negative value, pass the long first and then d to
                // the listener held by the dispatcher.
                VideoRendererEventListener.EventDispatcher eventDispatcher = (VideoRendererEventListener.EventDispatcher) this.c;
                VideoRendererEventListener videoRendererEventListener = eventDispatcher.b;
                String str = Util.a_3;
                videoRendererEventListener.o(this.b, this.d);
                return;
        }
    }
}
