// Stand-in for the google_maps Flutter plugin's error (the plugin is not in the tree): the error
// that app.util.ResourceUtils hands to a callback.
package io.flutter.plugins.googlemaps;

public class FlutterError extends Throwable {
    public final String code;
    public final Object details;

    public FlutterError(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
