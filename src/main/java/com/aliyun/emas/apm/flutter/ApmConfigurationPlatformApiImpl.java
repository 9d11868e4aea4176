package com.aliyun.emas.apm.flutter;

import android.util.Log;

import com.aliyun.emas.apm.ApmOptions;
import com.aliyun.emas.apm.TagLogger;

/**
 * Dart's configuration calls: the APM log's level (ERROR to DEBUG; NOTICE logs as INFO) and the
 * gateway environment (PRODUCTION reports online, PRE to the pre-release gateway). A null value
 * changes nothing.
 */
public class ApmConfigurationPlatformApiImpl implements GeneratedApmConfigurationPlatformApi.ApmConfigurationPlatformApi {

    @Override
    public void setEnvironment(GeneratedApmConfigurationPlatformApi.ApmEnvironment env) {
        if (env != null) {
            ApmOptions.setOnline(env == GeneratedApmConfigurationPlatformApi.ApmEnvironment.PRODUCTION);
        }
    }

    @Override
    public void setLoggerLevel(GeneratedApmConfigurationPlatformApi.ApmLoggerLevel logLevel) {
        if (logLevel == null) {
            return;
        }
        switch (logLevel) {
            case ERROR:
                TagLogger.Companion.setLevel(Log.ERROR);
                break;
            case WARNING:
                TagLogger.Companion.setLevel(Log.WARN);
                break;
            case NOTICE:
            case INFO:
                TagLogger.Companion.setLevel(Log.INFO);
                break;
            case DEBUG:
                TagLogger.Companion.setLevel(Log.DEBUG);
                break;
        }
    }
}
