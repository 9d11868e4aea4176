/*
 * Files of the earlier-version screens: where captures go (the app's external cache, capture/)
 * and saving a bitmap there off the main thread, reported to a handler (what 0 with the path in
 * obj, what 1 on failure).
 */
package com.galviren.yqm.tools;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.galviren.yqm.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileUtils {
    public static final String CAPTURE_DIR = "capture";

    /** The path a capture of this file name gets, its folder made. */
    public static String getOutputPath(String fileName) {
        File dir = new File(App.instance.getExternalCacheDir(), CAPTURE_DIR);
        dir.mkdirs();
        return new File(dir, fileName).getPath();
    }

    public static void saveBitmap(Handler handler, Bitmap bitmap, String path) {
        new Thread(() -> {
            Message message = Message.obtain(handler);
            try (OutputStream out = new FileOutputStream(path)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                message.what = 0;
                message.obj = path;
            } catch (IOException e) {
                LogUtils2.error(e);
                message.what = 1;
            }
            message.sendToTarget();
        }).start();
    }
}
