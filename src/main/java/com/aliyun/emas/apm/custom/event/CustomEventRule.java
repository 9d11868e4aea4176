package com.aliyun.emas.apm.custom.event;

import com.aliyun.emas.apm.settings.EventRule;

import java.util.Map;

/**
 * The "customEvent" rule: the events collected (by name), how many a session holds before it is
 * sent (8 unless set) and how often the reporter flushes (ms).
 */
public class CustomEventRule extends EventRule {
    private int recordThreshold = 8;
    private long reportPeriodicity = 60_000L;
    private Map<String, CustomEventConfig> configs;

    public int getRecordThreshold() {
        return recordThreshold;
    }

    public void setRecordThreshold(int recordThreshold) {
        this.recordThreshold = recordThreshold;
    }

    public long getReportPeriodicity() {
        return reportPeriodicity;
    }

    public void setReportPeriodicity(long reportPeriodicity) {
        this.reportPeriodicity = reportPeriodicity;
    }

    public Map<String, CustomEventConfig> getConfigs() {
        return configs;
    }

    public void setConfigs(Map<String, CustomEventConfig> configs) {
        this.configs = configs;
    }
}
