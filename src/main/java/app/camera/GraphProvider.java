/*
 * Supplies one of two objects built from a single UseCaseCameraConfig, chosen by kind. Kind 0
 * yields a CameraGraph made by invoking the config's a on the a of the creation result read from
 * its d. Any other kind returns that result's b.
 */
package app.camera;

import androidx.camera.camera2.config.UseCaseCameraConfig;
import androidx.camera.camera2.impl.CameraGraphConfigProvider;
import androidx.camera.camera2.pipe.CameraGraph;

import javax.inject.Provider;

public final class GraphProvider implements Provider {
    /**
     * Selects the branch in get; only 0 is special-cased.
     */
    public final int kind;
    public final UseCaseCameraConfig config;

    public GraphProvider(UseCaseCameraConfig config, int i) {
        this.kind = i;
        this.config = config;
    }

    @Override // javax.inject.Provider
    public final Object get() {
        switch (this.kind) {
            case 0:
                UseCaseCameraConfig useCaseCameraConfig = this.config;
                return (CameraGraph) useCaseCameraConfig.a.invoke(((CameraGraphConfigProvider.CameraGraphCreationResult) useCaseCameraConfig.d.getValue()).a);
            default:
                return ((CameraGraphConfigProvider.CameraGraphCreationResult) this.config.d.getValue()).b;
        }
    }
}
