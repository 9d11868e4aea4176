/*
 * One second of the recorder's watermark clock: the time moves on and its time and date labels
 * show it.
 */
package com.galviren.yqm.ui;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimerTask;

public final class DurationTickTask extends TimerTask {
    public final RecorderActivity activity;

    public DurationTickTask(RecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.lastRecordTime += 1000L;
        activity.runOnUiThread(() -> show(activity));
    }

    /** Shows the clock's time as HH:mm and its date as yyyy-MM-dd. */
    public static void show(RecorderActivity activity) {
        Date now = new Date(activity.lastRecordTime);
        activity.tv_time.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(now));
        activity.tv_date.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(now));
    }
}
