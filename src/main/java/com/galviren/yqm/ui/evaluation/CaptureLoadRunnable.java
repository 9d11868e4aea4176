/*
 * Fetches a capture kept in the cloud (an address) into the capture cache, off the main thread;
 * EvaluationFragment's (or EvaluationFragment2's) handler then gets message 200 with the local path and opens the editor.
 */
package com.galviren.yqm.ui.evaluation;

import android.os.Handler;
import android.os.Message;

import com.galviren.yqm.net.result.EvaluationResult;
import com.galviren.yqm.tools.FileUtils;
import com.galviren.yqm.tools.LogUtils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public final class CaptureLoadRunnable implements Runnable {
    /** The handler of the evaluation fragment that gets the picture. */
    public final Handler handler;
    public final EvaluationResult item;
    public final int index;

    public CaptureLoadRunnable(EvaluationFragment fragment, EvaluationResult item, int index) {
        this(fragment.handler, item, index);
    }

    public CaptureLoadRunnable(SceneEvaluationFragment fragment, EvaluationResult item, int index) {
        this(fragment.handler, item, index);
    }

    public CaptureLoadRunnable(EvaluationFragment2 fragment, EvaluationResult item, int index) {
        this(fragment.messageHandler, item, index);
    }

    private CaptureLoadRunnable(Handler handler, EvaluationResult item, int index) {
        this.handler = handler;
        this.item = item;
        this.index = index;
    }

    @Override
    public void run() {
        Message message = Message.obtain(handler);
        String path = FileUtils.getOutputPath("capture_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = new URL(item.getCaptureList().get(index).getImagePath()).openStream();
             OutputStream out = new FileOutputStream(path)) {
            in.transferTo(out);
            message.what = 200;
            message.obj = path;
        } catch (Exception e) {
            LogUtils.error(e);
            message.what = 500;
        }
        message.sendToTarget();
    }

    /** For SceneEvaluationFragment2: its update handler gets the picture. */
    public CaptureLoadRunnable(SceneEvaluationFragment2 fragment, EvaluationResult item, int index) {
        this(fragment.updateHandler, item, index);
    }
}
