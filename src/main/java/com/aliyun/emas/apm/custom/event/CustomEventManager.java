/*
 * Validates app-defined custom events and, when the remote "customEvent" rule allows it, hands
 * them to a lazily built session controller for storage and upload. Construction registers a JSON
 * transform for the rule, subscribes to the rule asynchronously and schedules controller creation
 * on the background executor. Each event is size-checked on the caller's thread, then waits for
 * the rule and is filtered by the enable flag, a per-name config and sampling on
 * UiExecutor.INSTANCE. A report trigger shared with the reporter closes the current session on
 * background switches or periodic ticks, then re-registers itself from the latest rule.
 */
package com.aliyun.emas.apm.custom.event;

import android.content.Context;
import android.text.TextUtils;

import com.aliyun.emas.apm.ApmContext;
import com.aliyun.emas.apm.ApmOptions;
import com.aliyun.emas.apm.ApmSession;
import com.aliyun.emas.apm.StartupTime;
import com.aliyun.emas.apm.concurrent.UiExecutor;
import com.aliyun.emas.apm.logger.Logger;
import com.aliyun.emas.apm.report.ReportTrigger;
import com.aliyun.emas.apm.report.Reporter;
import com.aliyun.emas.apm.report.TriggerType;
import com.aliyun.emas.apm.session.SessionController;
import com.aliyun.emas.apm.settings.EventRule;
import com.aliyun.emas.apm.settings.SettingProvider;
import com.aliyun.emas.apm.util.SampleUtils;

import java.util.Map;
import java.util.concurrent.ExecutorService;

public class CustomEventManager {
    public final Context context;
    public final SettingProvider settingProvider;
    public final Reporter reporter;
    public final ApmOptions options;
    public final ApmSession apmSession;
    public final StartupTime startupTime;
    public final ExecutorService executor;
    public final Logger logger;

    public CustomEventManager(ApmContext apmContext, ApmSession apmSession,
                              SettingProvider settingProvider, Reporter reporter,
                              ApmOptions options, StartupTime startupTime,
                              ExecutorService executor, Logger logger) {
        this.context = apmContext.getApplicationContext();
        this.settingProvider = settingProvider;
        this.logger = logger;
        this.reporter = reporter;
        this.options = options;
        this.apmSession = apmSession;
        this.startupTime = startupTime;
        this.executor = executor;
        // The transform is registered before the first rule lookup in subscribeEventRule, so the
        // "customEvent" settings come back parsed as a CustomEventRule.
        settingProvider.setTransform("customEvent", new CustomEventRuleTransform());
        // Calling this from the constructor still sees a non-null reportTrigger, because instance
        // field initializers run before the constructor body.
        subscribeEventRule();
    }

    /**
     * Volatile so the double-checked creation in getSessionController publishes a fully
     * constructed controller to every thread.
     */
    public volatile SessionController sessionController;

    public final void subscribeEventRule() {
        settingProvider.getEventRuleAsync("customEvent").thenAccept(eventRule -> updateReportTrigger(eventRule));

        // 在后台线程中创建会话控制器
        executor.execute(() -> getSessionController());
    }

    /**
     * Keeps the reporter in step with the rule: only an enabled CustomEventRule registers the
     * trigger, using its reportPeriodicity. A disabled rule, a rule of another type or null
     * removes the trigger.
     */
    public final void updateReportTrigger(EventRule eventRule) {
        if (eventRule instanceof CustomEventRule) {
            if (eventRule.isEnable()) {
                CustomEventRule customEventRule = (CustomEventRule) eventRule;
                reporter.addReportTrigger(reportTrigger, customEventRule.getReportPeriodicity());
            } else {
                reporter.removeReportTrigger(reportTrigger);
            }
        } else {
            reporter.removeReportTrigger(reportTrigger);
        }
    }

    /**
     * The event waits for the rule to resolve, and filtering and persistence then run on
     * UiExecutor.INSTANCE, so addEvent returns without blocking on settings.
     */
    public final void dispatchOnUiThread(final CustomEvent event) {
        settingProvider.getEventRuleAsync("customEvent").thenAcceptAsync(UiExecutor.INSTANCE, eventRule -> persistIfSampled(event, eventRule));
    }

    /**
     * Drops the event with a debug log at the first broken limit. The name must be non-empty and
     * at most 128 chars, with at most 128 dimensions and 128 metrics. Each key must be non-empty
     * and at most 128 chars, and each dimension value at most 128 chars. Null maps pass, a null
     * dimension value is allowed, and metric values are not checked. For example, a 129-char name
     * is rejected before either map is looked at.
     */
    public void addEvent(CustomEvent event) {
        if (TextUtils.isEmpty(event.getName())) {
            logger.d("event name is empty");
            return;
        }
        if (event.getName().length() > 128) {
            logger.d("event name: " + event.getName() + " is too long, max length is " + 128);
            return;
        }
        if (event.getDimensions() != null) {
            if (event.getDimensions().size() > 128) {
                logger.d("dimension number for event: " + event.getName() + " is " + event.getDimensions().size() + " is too large, max number is " + 128);
                return;
            }
            for (Map.Entry<String, String> entry : event.getDimensions().entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (TextUtils.isEmpty(key)) {
                    logger.d("dimension key is empty for event: " + event.getName());
                    return;
                }
                if (key.length() > 128) {
                    logger.d("dimension key length for event: " + event.getName() + " is too long, max length is " + 128);
                    return;
                }
                if(value != null && value.length() > 128) {
                    logger.d("dimension value length for event: " + event.getName() + " is too long, max length is " + 128);
                    return;
                }
            }
        }
        if (event.getMetrics() != null) {
            if (event.getMetrics().size() > 128) {
                logger.d("metric number for event: " + event.getName() + " is " + event.getMetrics().size() + " is too large, max number is " + 128);
                return;
            }
            for (Map.Entry<String, Double> entry : event.getMetrics().entrySet()) {
                String key = entry.getKey();
                if (TextUtils.isEmpty(key)) {
                    logger.d("metric key is empty for event: " + event.getName());
                    return;
                }
                if (key.length() > 128) {
                    logger.d("metric key length for event: " + event.getName() + " is too long, max length is " + 128);
                    return;
                }
            }
        }
        dispatchOnUiThread(event);
    }

    /**
     * Persistence needs an enabled CustomEventRule, a non-empty config map and an entry keyed by
     * the exact event name. Events without a config are discarded, not sent with a default rate.
     * The config's sample rate goes to persistEvent along with the event.
     */
    public final void persistIfSampled(CustomEvent event, EventRule eventRule) {
        if (eventRule instanceof CustomEventRule) {
            if (!eventRule.isEnable()) {
                logger.d("custom event is disable");
                return;
            }
            Map<String, CustomEventConfig> configs = ((CustomEventRule) eventRule).getConfigs();
            if (configs == null || configs.isEmpty()) {
                logger.d("have none custom event configs");
                return;
            }
            CustomEventConfig config = configs.get(event.getName());
            if (config == null) {
                logger.d("do not have custom event config for event: " + event.getName());
                return;
            }
            boolean hitSample = SampleUtils.INSTANCE.hitSample(config.getSampleRate());
            if (!hitSample) {
                logger.d("not hit sample for event: " + event.getName());
                return;
            }
            getSessionController().persistEvent(event, config.getSampleRate());
        } else {
            logger.d("have none custom event rule");
        }
    }

    // 使用懒加载
    public final SessionController getSessionController() {
        // Double-checked locking on this. The unsynchronized read skips the lock once the
        // controller exists. The second check inside the lock stops two threads that both saw null
        // from each building a controller.
        if (null == sessionController) {
            synchronized (this) {
                if (null == sessionController) {
                    sessionController = new CustomEventSessionController(context, options,
                            apmSession, startupTime, ".custom.event",
                            logger, reporter, settingProvider, executor);
                }
            }
        }
        return sessionController;
    }

    /**
     * The trigger identifies itself to the reporter with the same "customEvent" key used for the
     * rule, and name() doubles as that key in the synchronous lookup.
     */
    public final ReportTrigger reportTrigger = new ReportTrigger() {
        @Override
        public String name() {
            return "customEvent";
        }

        @Override
        public void onReportTrigger(TriggerType triggerType) {
            // Only background switches and periodic ticks end a session; other trigger types are
            // ignored.
            if (triggerType == TriggerType.SWITCHING_BG
                    || triggerType == TriggerType.PERIODIC) {
                getSessionController().closeSession();

                // Re-reading the rule lets a changed periodicity or a disabled rule take effect
                // for the next cycle, since updateReportTrigger re-adds or removes this trigger.
                EventRule eventRule = settingProvider.getEventRuleSync(name());
                updateReportTrigger(eventRule);
            }
        }
    };

}
