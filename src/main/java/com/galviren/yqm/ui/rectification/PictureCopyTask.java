/*
 * Copies a picture of PictureEditActivity's strip (a local file, or one in the object storage)
 * into a new file of the cache folder, off the main thread, so the editor works on its own copy;
 * the copy's path goes to the handler as message 200 (a failure as message 0).
 */
package com.galviren.yqm.ui.rectification;

import android.os.Handler;

import com.galviren.yqm.tools.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public final class PictureCopyTask implements Runnable {
    public final Handler handler;
    public final String source;
    public final File dir;

    public PictureCopyTask(Handler handler, String source, File dir) {
        this.handler = handler;
        this.source = source;
        this.dir = dir;
    }

    @Override
    public void run() {
        File copy = new File(dir, "edit_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = source.startsWith("http") ? new URL(source).openStream() : new FileInputStream(source);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            LogUtils.error(e);
            handler.obtainMessage(0).sendToTarget();
            return;
        }
        handler.obtainMessage(200, copy.getPath()).sendToTarget();
    }
}
