package com.aliyun.emas.apm.report;

/** Told by the reporter when stored data should be sent. */
public interface ReportTrigger {
    String name();

    void onReportTrigger(TriggerType triggerType);
}
