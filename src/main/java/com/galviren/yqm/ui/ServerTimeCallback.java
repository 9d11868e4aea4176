/*
 * Answer of getServerTime for the recorder: its watermark clock shows the server's time (the
 * phone's when there is no answer) and runs on by the second.
 */
package com.galviren.yqm.ui;

import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;

public final class ServerTimeCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<Long>> {
    public final RecorderActivity activity;

    public ServerTimeCallback(RecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<Long> result) {
        start(result.isSuccess() && result.getData() != null ? result.getData() : System.currentTimeMillis());
    }

    @Override
    public void onResponseFailure(String message) {
        super.onResponseFailure(message);
        start(System.currentTimeMillis());
    }

    private void start(long time) {
        activity.lastRecordTime = time;
        DurationTickTask.show(activity);
        RecorderActivity.restartDurationTimer(activity);
    }
}
