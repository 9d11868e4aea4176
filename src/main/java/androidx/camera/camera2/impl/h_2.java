/*
 * Lazily evaluated boolean check over a CameraProperties, returned boxed through Function0 with a
 * selector choosing the check.
 */
package androidx.camera.camera2.impl;

import androidx.camera.camera2.compat.workaround.CapturePipelineTorchCorrection;
import androidx.camera.camera2.compat.workaround.FlashAvailabilityCheckerKt;
import androidx.camera.camera2.pipe.CameraMetadata;

import kotlin.jvm.functions.Function0;

public final class h_2 implements Function0 {
    public final int a;
    public final CameraProperties b;

    public h_2(CameraProperties cameraProperties, int i) {
        this.a = i;
        this.b = cameraProperties;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        CameraProperties cameraProperties = this.b;
        switch (this.a) {
            case 0:
                // Selector 0 returns the result of FlashAvailabilityCheckerKt.a for these
                // properties.
                return Boolean.valueOf(FlashAvailabilityCheckerKt.a(cameraProperties));
            default:
                boolean torchCorrection = CapturePipelineTorchCorrection.f;
                // Other selectors need a CameraPipeCameraProperties, since its metadata field b is
                // read directly; any other implementation throws ClassCastException here.
                CameraMetadata cameraMetadata = ((CameraPipeCameraProperties) cameraProperties).b;
                return Boolean.valueOf(CameraMetadata.Companion.c(cameraMetadata));
        }
    }
}
