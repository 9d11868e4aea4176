// Stand-in for the camerax Flutter plugin's error (the plugin is not in the tree): the error that
// app.util.ResourceUtils hands to a callback, with the code, message and details it is made from.
package io.flutter.plugins.camerax;

public class CameraXError extends Throwable {
    public final String code;
    public final Object details;

    public CameraXError(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
