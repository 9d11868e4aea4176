/*
 * Runs on the UI thread after stopRecord's download finishes. In captureMode "2" it publishes the
 * path and the current recording flag as a VideoResult without a mode. Otherwise
 * FileUtils.saveVideo receives the application instance, the path and the mode.
 */
package com.galviren.yqm.ui.fragment;

import org.greenrobot.eventbus.EventBus;

import com.galviren.yqm.App;
import com.galviren.yqm.net.result.VideoResult;
import com.galviren.yqm.tools.FileUtils;

public final class PlainDownloadTask implements Runnable {
    private final PlainDownloadCallback callback;
    private final String filePath;

    public PlainDownloadTask(PlainDownloadCallback callback, String filePath) {
        this.callback = callback;
        this.filePath = filePath;
    }

    @Override
    public final void run() {
        if (callback.fragment.captureMode.equals("2")) {
            EventBus.getDefault().post(new VideoResult(this.filePath, callback.fragment.recording));
            return;
        }
        FileUtils.saveVideo(App.instance, filePath, callback.fragment.captureMode);
    }
}
