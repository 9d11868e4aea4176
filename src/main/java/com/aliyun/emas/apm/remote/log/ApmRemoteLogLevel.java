package com.aliyun.emas.apm.remote.log;

/** Remote log levels, most severe first; a level keeps itself and those above it. */
public enum ApmRemoteLogLevel {
    ERROR,
    WARN,
    INFO,
    DEBUG
}
