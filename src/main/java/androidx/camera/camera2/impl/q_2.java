/*
 * Function0 that lazily supplies one of three components of a UseCaseCameraImpl, reading the
 * matching field through get when invoked.
 */
package androidx.camera.camera2.impl;

import androidx.camera.camera2.adapter.SessionConfigAdapter;

import kotlin.jvm.functions.Function0;

public final class q_2 implements Function0 {
    public final int a;
    public final UseCaseCameraImpl b;

    public q_2(UseCaseCameraImpl useCaseCameraImpl, int i) {
        this.a = i;
        this.b = useCaseCameraImpl;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        UseCaseCameraImpl useCaseCameraImpl = this.b;
        switch (this.a) {
            case 0:
                // Selector 0 gives the surface manager, 1 the session config adapter, and any
                // other value the capture pipeline; each result is cast to its type.
                return (UseCaseSurfaceManager) useCaseCameraImpl.d.get();
            case 1:
                return (SessionConfigAdapter) useCaseCameraImpl.e.get();
            default:
                return (CapturePipeline) useCaseCameraImpl.f.get();
        }
    }
}
