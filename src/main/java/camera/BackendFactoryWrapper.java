/*
 * Wraps a prebuilt CameraBackend as a CameraBackendFactory for code that expects a factory.
 */
package camera;

import androidx.camera.camera2.pipe.CameraBackend;
import androidx.camera.camera2.pipe.CameraBackendFactory;
import androidx.camera.camera2.pipe.CameraContext;

public final class BackendFactoryWrapper implements CameraBackendFactory {
    public final CameraBackend backend;

    public BackendFactoryWrapper(CameraBackend backend) {
        this.backend = backend;
    }

    @Override
    public CameraBackend create(CameraContext cameraContext) {
        // Ignores the context, so every create call returns the same backend instance.
        return backend;
    }
}
