// Stand-in for CameraX camera-pipe's CameraStatusMonitor (androidx.camera is not served). Only
// app.util.ResourceUtils names the type (closeMonitor); it calls none of its members.
package androidx.camera.camera2.pipe.internal;

public class CameraStatusMonitor {
}
