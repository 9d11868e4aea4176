/*
 * Bridges Flutter start and user-property calls to the native Apm entry points. start turns the
 * message into ApmOptions, copying optional strings only when non-empty and mapping component
 * names to component classes. It then calls preStart and start on Apm, in that order.
 */
package com.aliyun.emas.apm.flutter;

import android.app.Application;
import android.text.TextUtils;

import com.aliyun.emas.apm.Apm;
import com.aliyun.emas.apm.ApmOptions;
import com.aliyun.emas.apm.crash.ApmCrashAnalysisComponent;
import com.aliyun.emas.apm.custom.event.ApmCustomEventComponent;
import com.aliyun.emas.apm.performance.ApmPerformanceComponent;
import com.aliyun.emas.apm.remote.log.ApmRemoteLogComponent;

import java.util.List;

public class ApmPlatformApiImpl implements GeneratedApmPlatformApi.ApmPlatformApi {

    private final Application application;

    /**
     * This Application is passed to the options builder on every start call.
     */
    public ApmPlatformApiImpl(Application application) {
        this.application = application;
    }

    @Override
    public void start(GeneratedApmPlatformApi.ApmOptionsMessage options) {
        ApmOptions.Builder builder = new ApmOptions.Builder()
                .setAppKey(options.getAppKey())
                .setAppSecret(options.getAppSecret())
                .setApplication(application);
        // Null or empty strings are skipped, so the builder is never handed a blank channel,
        // secret or user value.
        if (! TextUtils.isEmpty(options.getChannel())) {
            builder.setChannel(options.getChannel());
        }
        if (! TextUtils.isEmpty(options.getAppRsaSecret())) {
            builder.setAppRsaSecret(options.getAppRsaSecret());
        }
        if (! TextUtils.isEmpty(options.getUserId())) {
            builder.setUserId(options.getUserId());
        }
        if (! TextUtils.isEmpty(options.getUserNick())) {
            builder.setUserNick(options.getUserNick());
        }
        // A null list enables no components. Null entries and unrecognised names are skipped, and
        // matching is case-sensitive.
        if (options.getComponents() != null) {
            for (String component : options.getComponents()) {
                if (null == component) {
                    continue;
                }
                if (TextUtils.equals("crashAnalysis", component)) {
                    builder.addComponent(ApmCrashAnalysisComponent.class);
                } else if (TextUtils.equals("performance", component)) {
                    builder.addComponent(ApmPerformanceComponent.class);
                } else if (TextUtils.equals("remoteLog", component)) {
                    builder.addComponent(ApmRemoteLogComponent.class);
                } else if (TextUtils.equals("customEvent", component)) {
                    builder.addComponent(ApmCustomEventComponent.class);
                }
            }
        }
        ApmOptions apmOptions = builder.build();
        // The options are handed over through preStart before start is called.
        Apm.preStart(apmOptions);
        Apm.start();
    }

    @Override
    public void setUserId(String userId) {
        Apm.setUserId(userId);
    }

    @Override
    public void setUserNick(String userNick) {
        Apm.setUserNick(userNick);
    }

    @Override
    public void setCustomProperties(List<GeneratedApmPlatformApi.CustomKeyValueMessage> properties) {
        // Each property goes through setCustomProperty, so an entry with a null value is skipped
        // on its own and the rest of the batch is still applied.
        for (GeneratedApmPlatformApi.CustomKeyValueMessage property: properties) {
            setCustomProperty(property);
        }
    }

    @Override
    public void setCustomProperty(GeneratedApmPlatformApi.CustomKeyValueMessage property) {
        // A null value is not forwarded, but a null key with a value still is.
        if (property.getValue() == null) {
            return;
        }
        Apm.setCustomKey(property.getKey(), property.getValue());
    }
}
