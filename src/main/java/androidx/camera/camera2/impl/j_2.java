/*
 * Runnable that reports a request event to a Request.Listener by selector: 0 calls h, 1 calls F,
 * and every other value calls d, each with the same metadata.
 */
package androidx.camera.camera2.impl;

import androidx.camera.camera2.pipe.Request;
import androidx.camera.camera2.pipe.RequestMetadata;

public final class j_2 implements Runnable {
    public final int a;
    public final Request.Listener b;
    public final RequestMetadata c;

    public j_2(Request.Listener listener, RequestMetadata requestMetadata, int i) {
        this.a = i;
        this.b = listener;
        this.c = requestMetadata;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.a) {
            case 0:
                this.b.h(this.c);
                return;
            case 1:
                this.b.F(this.c);
                return;
            // Values above 1 and negative values both land here.
            default:
                this.b.d(this.c);
                return;
        }
    }
}
