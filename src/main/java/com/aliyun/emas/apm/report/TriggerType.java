package com.aliyun.emas.apm.report;

/** Why a report trigger is called. */
public enum TriggerType {
    PERIODIC,
    SWITCHING_FG,
    SWITCHING_BG
}
