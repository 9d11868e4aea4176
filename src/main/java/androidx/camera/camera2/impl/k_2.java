/*
 * Runnable that hands a Request.Listener a request outcome held in a general UnsafeWrapper field,
 * casting it to a failure or to frame metadata depending on the selector.
 */
package androidx.camera.camera2.impl;

import androidx.camera.camera2.pipe.Request;
import androidx.camera.camera2.pipe.RequestFailure;
import androidx.camera.camera2.pipe.RequestMetadata;
import androidx.camera.camera2.pipe.UnsafeWrapper;
import androidx.camera.camera2.pipe.compat.AndroidFrameMetadata;

public final class k_2 implements Runnable {
    public final int a;
    public final Request.Listener b;
    public final RequestMetadata c;
    public final long d;
    /**
     * Typed as UnsafeWrapper but must hold a RequestFailure for selector 0 or an
     * AndroidFrameMetadata for any other value; a mismatch throws ClassCastException in run.
     */
    public final UnsafeWrapper e;

    public k_2(Request.Listener listener, RequestMetadata requestMetadata, long j, UnsafeWrapper unsafeWrapper, int i) {
        this.a = i;
        this.b = listener;
        this.c = requestMetadata;
        this.d = j;
        this.e = unsafeWrapper;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Declared before the switch so each branch assigns only the one it needs.
        RequestFailure requestFailure;
        AndroidFrameMetadata androidFrameMetadata;
        switch (this.a) {
            case 0:
                Request.Listener listener = this.b;
                RequestMetadata requestMetadata = this.c;
                long j = this.d;
                Object obj = this.e;
                requestFailure = (RequestFailure) obj;
                // Failure path: metadata, the long and the failure go to w in that order.
                listener.w(requestMetadata, j, requestFailure);
                return;
            default:
                Request.Listener listener2 = this.b;
                RequestMetadata requestMetadata2 = this.c;
                long j2 = this.d;
                Object obj2 = this.e;
                androidFrameMetadata = (AndroidFrameMetadata) obj2;
                // Any other selector passes the frame metadata to N with the same argument order.
                listener2.N(requestMetadata2, j2, androidFrameMetadata);
                return;
        }
    }
}
