/*
 * Runnable that forwards request metadata, a long and frame info to a Request.Listener, calling B
 * for selector 0 and J for any other value.
 */
package androidx.camera.camera2.impl;

import androidx.camera.camera2.pipe.Request;
import androidx.camera.camera2.pipe.RequestMetadata;
import androidx.camera.camera2.pipe.compat.AndroidFrameInfo;

public final class i_2 implements Runnable {
    public final int a;
    public final Request.Listener b;
    public final RequestMetadata c;
    public final long d;
    public final AndroidFrameInfo e;

    public i_2(Request.Listener listener, RequestMetadata requestMetadata, long j, AndroidFrameInfo androidFrameInfo, int i) {
        this.a = i;
        this.b = listener;
        this.c = requestMetadata;
        this.d = j;
        this.e = androidFrameInfo;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.a) {
            case 0:
                // The three values go through unchanged and in the same order in both branches.
                this.b.B(this.c, this.d, this.e);
                return;
            default:
                this.b.J(this.c, this.d, this.e);
                return;
        }
    }
}
