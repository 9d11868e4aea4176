/*
 * Turns a Flutter method call into one GalPlugin call and replies through its result. Mode 0
 * passes a path, an album and an image flag to c, and any other mode passes an album, a name and
 * raw bytes to d. On success a PluginResultRunnable is posted to the main looper. Any exception,
 * including a cast of a wrongly typed argument, is handed to GalPlugin.a with the same result
 * instead.
 */
package gallery.save;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import media.flutter.results.PluginResultRunnable;

import studio.fenroren.gal.GalPlugin;

public final class GalSaveRunnable implements Runnable {

    public final int mode;
    public final GalPlugin plugin;
    public final MethodCall call;
    public final MethodChannel.Result result;

    public GalSaveRunnable(GalPlugin plugin, MethodCall call, MethodChannel.Result result, int mode) {
        this.mode = mode;
        this.plugin = plugin;
        this.call = call;
        this.result = result;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                GalPlugin plugin = this.plugin;
                // Reading the static field makes sure GalPlugin is initialized.
                Uri uri = GalPlugin.e;
                MethodCall call = this.call;
                MethodChannel.Result result = this.result;
                try {
                    String path = (String) call.argument("path");
                    String album = (String) call.argument("album");
                    String method = call.method;
                    // Case-sensitive substring test on the method name: "putImage" gives true,
                    // while "putVideo" or "putimage" give false.
                    boolean isImage = method.contains("Image");
                    plugin.c(path, album, isImage);
                    // The reply is posted to the main looper, the thread Flutter channel results
                    // are answered on. It is only reached when c returned without throwing.
                    Handler handler = new Handler(Looper.getMainLooper());
                    PluginResultRunnable runnable = new PluginResultRunnable(3, result);
                    handler.post(runnable);
                } catch (Exception e) {
                    GalPlugin.a(e, result);
                }
                break;
            }
            default: {
                GalPlugin plugin = this.plugin;
                Uri uri = GalPlugin.e;
                MethodCall call = this.call;
                MethodChannel.Result result = this.result;
                try {
                    byte[] bytes = (byte[]) call.argument("bytes");
                    String album = (String) call.argument("album");
                    String name = (String) call.argument("name");
                    // Arguments go in album, name, bytes order, not the order they were read in; a
                    // missing key yields null, which is passed on as is.
                    plugin.d(album, name, bytes);
                    Handler handler = new Handler(Looper.getMainLooper());
                    PluginResultRunnable runnable = new PluginResultRunnable(2, result);
                    handler.post(runnable);
                } catch (Exception e) {
                    GalPlugin.a(e, result);
                }
                break;
            }
        }
    }
}
