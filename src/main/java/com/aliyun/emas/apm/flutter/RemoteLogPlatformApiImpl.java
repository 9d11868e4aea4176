/*
 * Implements the remote-log API on top of ApmRemoteLog. updateLogLevel records the requested level
 * index and pushes the matching ApmRemoteLogLevel. log picks the ApmRemoteLog method that matches
 * the entry's level, and getLogMessage flattens the entry's text, error fields and stack trace
 * into one string for it.
 */
package com.aliyun.emas.apm.flutter;

import android.text.TextUtils;

import com.aliyun.emas.apm.remote.log.ApmRemoteLog;
import com.aliyun.emas.apm.remote.log.ApmRemoteLogLevel;

public class RemoteLogPlatformApiImpl implements GeneratedRemoteLogPlatformApi.RemoteLogPlatformApi {

    /**
     * Holds the last requested level as its enum index, starting at INFO's 3; updateLogLevel
     * returns it.
     */
    private long logLevel = GeneratedRemoteLogPlatformApi.RemoteLogLevelMessage.INFO.index;

    @Override
    public Long updateLogLevel(GeneratedRemoteLogPlatformApi.RemoteLogLevelMessage level) {
        // Stored before mapping, so OFF is recorded as 0 even though no ApmRemoteLog update
        // follows.
        logLevel = level.index;
        // This local shadows the field, which is why the return statement uses this.logLevel to
        // reach the stored index.
        ApmRemoteLogLevel logLevel = getLogLevel(level);
        // getLogLevel gives null only for OFF; in that case the ApmRemoteLog level is left as it
        // was.
        if (logLevel != null) {
            ApmRemoteLog.updateLogLevel(logLevel);
        }
        // Returns the stored index; a DEBUG request, for example, returns 4.
        return this.logLevel;
    }

    @Override
    public void uploadLog(String moduleName) {
        ApmRemoteLog.positiveUploadLog(moduleName);
    }

    @Override
    public void log(GeneratedRemoteLogPlatformApi.RemoteLogMessage message) {
        // OFF has no case, so an entry tagged OFF is dropped without being logged.
        switch (message.getLevel()) {
            case ERROR:
                // Every branch passes an empty string as the second argument and puts all the
                // content in the third.
                ApmRemoteLog.e(message.getModuleName(), "", getLogMessage(message));
                break;
            case WARN:
                ApmRemoteLog.w(message.getModuleName(), "", getLogMessage(message));
                break;
            case INFO:
                ApmRemoteLog.i(message.getModuleName(), "", getLogMessage(message));
                break;
            case DEBUG:
                ApmRemoteLog.d(message.getModuleName(), "", getLogMessage(message));
                break;
        }
    }

    /**
     * Joins the non-empty parts in a fixed layout: message then a tab, error name then two spaces,
     * error message, then CRLF and the stack trace. For message "load failed", errorName
     * "IOError", errorMessage "timeout" and no stack trace, the result is "load failed\tIOError
     * timeout". If every part is empty, the result is an empty string.
     */
    private String getLogMessage(GeneratedRemoteLogPlatformApi.RemoteLogMessage message) {
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(message.getMessage())) {
            stringBuilder.append(message.getMessage());
            stringBuilder.append("\t");
        }
        if (!TextUtils.isEmpty(message.getErrorName())) {
            stringBuilder.append(message.getErrorName());
            stringBuilder.append("  ");
        }
        if (!TextUtils.isEmpty(message.getErrorMessage())) {
            stringBuilder.append(message.getErrorMessage());
        }
        if (!TextUtils.isEmpty(message.getStackTrace())) {
            stringBuilder.append("\r\n");
            stringBuilder.append(message.getStackTrace());
        }
        return stringBuilder.toString();
    }

    /**
     * Maps each level except OFF to the ApmRemoteLogLevel of the same name; OFF leaves the result
     * null.
     */
    private ApmRemoteLogLevel getLogLevel(GeneratedRemoteLogPlatformApi.RemoteLogLevelMessage level) {
        ApmRemoteLogLevel logLevel = null;
        switch (level) {
            case ERROR:
                logLevel = ApmRemoteLogLevel.ERROR;
                break;
            case WARN:
                logLevel = ApmRemoteLogLevel.WARN;
                break;
            case INFO:
                logLevel = ApmRemoteLogLevel.INFO;
                break;
            case DEBUG:
                logLevel = ApmRemoteLogLevel.DEBUG;
                break;
        }
        return logLevel;
    }
}
