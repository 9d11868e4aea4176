package com.aliyun.emas.apm.report;

import com.google.android.gms.tasks.Task;

/**
 * Sends reports to the APM gateway and tells triggers when to flush: periodically while in the
 * foreground, and on foreground and background switches.
 */
public interface Reporter {
    /** Sends on a reporter thread; the task completes with the data, its success set. */
    Task<ReportData> report(ReportData data);

    /** Sends on the calling thread. */
    ReportData reportSync(ReportData data);

    /** A trigger called every 60 s and on switches. */
    void addReportTrigger(ReportTrigger reportTrigger);

    /** A trigger called every interval ms (0: only on switches). */
    void addReportTrigger(ReportTrigger reportTrigger, long interval);

    void removeReportTrigger(ReportTrigger reportTrigger);
}
