// Stand-in for CameraX camera-pipe's AndroidImageWriter (androidx.camera is not served). Only
// app.util.ResourceUtils names the type (closeWriter); it calls none of its members.
package androidx.camera.camera2.pipe.media;

public class AndroidImageWriter {
}
