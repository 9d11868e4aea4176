/*
 * load runs one pull on an executor and completes the loaded task with the parsed settings, which
 * are empty after a failure. getEventRuleAsync keeps one pending rule per key and resolves it when
 * loaded completes, or at once if it already has. getEventRuleSync reads the latest settings
 * directly and builds a new rule on each call. A transform takes part in a key's async rule only
 * if it is set before that rule is resolved.
 */
package com.aliyun.emas.apm.settings;

import com.aliyun.emas.apm.logger.Logger;
import com.aliyun.emas.apm.report.ReportData;
import com.aliyun.emas.apm.report.Reporter;
import com.aliyun.emas.apm.report.Sdk;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import org.json.JSONObject;

/**
 * Pulls the settings from the gateway once per start and hands each key's rule to those waiting
 * for it. The common fields "enable" and "sampleRate" are read here, the rest by the key's
 * transform. A failed pull leaves every rule disabled.
 */
public final class SettingsController implements SettingProvider {
    private static final String PULL_PATH = "settings/pull";

    private final Reporter reporter;
    private final Logger logger;
    private final Map<String, EventRuleTransform> transforms = new ConcurrentHashMap<>();
    /**
     * One completion source per key, guarded by synchronizing on the map; a resolved rule stays
     * cached for later callers.
     */
    private final Map<String, TaskCompletionSource<EventRule>> rules = new HashMap<>();
    /**
     * Completes at most once; a second load still replaces settings for the sync path, but
     * trySetResult leaves resolved rules as they are.
     */
    private final TaskCompletionSource<Settings> loaded = new TaskCompletionSource<>();
    private volatile Settings settings;

    public SettingsController(Reporter reporter, Logger logger) {
        this.reporter = reporter;
        this.logger = logger;
    }

    /** Pulls the settings on the executor. */
    public void load(Executor executor) {
        executor.execute(() -> {
            ReportData data = new ReportData(PULL_PATH, System.currentTimeMillis(), null,
                    new JSONObject(), new Sdk("2.6.0", "settings"), null, 1.0f, null, null, null,
                    PULL_PATH, true, null);
            ReportData result = reporter.reportSync(data);
            // On failure the response is dropped, so parse gets null and every key reads as
            // absent.
            if (!result.getSuccess()) {
                logger.w("settings pull failed: " + result.getErrorMsg());
            }
            settings = Settings.parse(result.getSuccess() ? result.getResponse() : null);
            // Set after settings, so a listener woken here and getEventRuleSync see the same
            // object.
            loaded.trySetResult(settings);
        });
    }

    @Override
    public void setTransform(String key, EventRuleTransform transform) {
        transforms.put(key, transform);
    }

    @Override
    public EventRuleTask getEventRuleAsync(String key) {
        TaskCompletionSource<EventRule> source;
        synchronized (rules) {
            source = rules.get(key);
            if (source == null) {
                source = new TaskCompletionSource<>();
                rules.put(key, source);
                final TaskCompletionSource<EventRule> pending = source;
                // Runnable::run runs the listener on the thread that completes loaded, or on this
                // thread at once if loaded is already complete.
                loaded.getTask().addOnSuccessListener(Runnable::run,
                        loadedSettings -> handleSettingsLoaded(this, pending, key, loadedSettings));
            }
        }
        return new EventRuleTask(source.getTask());
    }

    @Override
    public EventRule getEventRuleSync(String key) {
        Settings current = settings;
        return current == null ? null : ruleOf(key, current);
    }

    public static void handleSettingsLoaded(SettingsController controller,
            TaskCompletionSource<EventRule> source, String key, Settings settings) {
        source.trySetResult(controller.ruleOf(key, settings));
    }

    private EventRule ruleOf(String key, Settings settings) {
        JSONObject json = settings.getRule(key);
        EventRuleTransform transform = transforms.get(key);
        // Without a transform the rule starts as a bare EventRule: disabled, rate 0.
        EventRule rule = transform != null ? transform.transformRule(json) : new EventRule();
        if (json != null) {
            // These overwrite what the transform set, and a missing field falls back to false or
            // 0, e.g. {"enable":true} gives an enabled rule at rate 0. An absent key keeps the
            // transform's values.
            rule.setEnable(json.optBoolean("enable", false));
            rule.setSampleRate((float) json.optDouble("sampleRate", 0));
        }
        return rule;
    }
}
