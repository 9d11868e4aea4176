/*
 * Function0 that builds zoom state from a ZoomControl, with a selector choosing the form.
 */
package androidx.camera.camera2.impl;

import androidx.camera.camera2.adapter.ZoomValue;
import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;

public final class t implements Function0 {
    public final int a;
    public final ZoomControl b;

    public t(ZoomControl zoomControl, int i) {
        this.a = i;
        this.b = zoomControl;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                ZoomControl zoomControl = this.b;
                // Selector 0 yields a ZoomValue with first argument 1.0f and the control's fields
                // b and c_4.
                return new ZoomValue(1.0f, zoomControl.b, zoomControl.c_4);
            default:
                // Other selectors wrap the current value of d, cast to ZoomValue, in a new
                // MutableLiveData; later changes to d do not reach it.
                return new MutableLiveData<>((ZoomValue) this.b.d.getValue());
        }
    }
}
