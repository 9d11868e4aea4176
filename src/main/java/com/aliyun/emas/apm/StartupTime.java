package com.aliyun.emas.apm;

import android.os.SystemClock;

import com.aliyun.emas.apm.performance.ApplicationInjector;

/**
 * When the process started, as wall-clock time: the Application constructor's mark when
 * ApplicationInjector recorded one, else the moment the APM started.
 */
public final class StartupTime {
    private final long epochMillis;
    private final long elapsedRealtime;

    public StartupTime() {
        long now = System.currentTimeMillis();
        long nowElapsed = SystemClock.elapsedRealtime();
        long start = ApplicationInjector.constructorStartMs;
        elapsedRealtime = start > 0 ? start : nowElapsed;
        epochMillis = now - (nowElapsed - elapsedRealtime);
    }

    public long getEpochMillis() {
        return epochMillis;
    }

    /** An elapsed-realtime mark of this process as wall-clock time. */
    public long toEpochMillis(long elapsedRealtimeMark) {
        return epochMillis + (elapsedRealtimeMark - elapsedRealtime);
    }
}
