/*
 * Keeps the APM's started state in static fields, and one lock serialises every start. preStart
 * only records options, and nothing is built until start takes them. start checks the
 * prerequisites, copies any given user to UserProfile and builds the background executor and the
 * core objects. It registers them with the application and options as ready-made components, then
 * adds each registrar's components. Only after that does it publish the runtime, shut down the
 * previous executor and mark the options as started. getComponent reads the published runtime
 * without the lock.
 */
package com.aliyun.emas.apm;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.aliyun.emas.apm.components.Component;
import com.aliyun.emas.apm.components.ComponentRegistrar;
import com.aliyun.emas.apm.components.ComponentRuntime;
import com.aliyun.emas.apm.logger.Logger;
import com.aliyun.emas.apm.mem.monitor.ConcurrentCustomKeyStore;
import com.aliyun.emas.apm.report.Reporter;
import com.aliyun.emas.apm.settings.SettingProvider;
import com.aliyun.emas.apm.settings.SettingsController;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The APM's entry point. preStart hands over the options, start builds the core (session,
 * reporter, settings) and the components the options name, each a ComponentRegistrar. A start
 * with the options already started does nothing; new options start a new session.
 */
public final class Apm {
    private static final Object LOCK = new Object();
    private static volatile ApmOptions pendingOptions;
    private static volatile ApmOptions startedOptions;
    private static volatile ComponentRuntime runtime;
    private static ExecutorService runtimeExecutor;
    private static final Logger logger = new TagLogger("Apm");

    private Apm() {}

    public static void preStart(ApmOptions options) {
        pendingOptions = options;
    }

    public static void start() {
        synchronized (LOCK) {
            ApmOptions options = pendingOptions;
            // Identity decides, not equals. The same options object returns at once, and so does a
            // start with no preStart. A new object, even with equal values, builds a fresh session
            // and runtime.
            if (options == null || options == startedOptions) {
                return;
            }
            Application application = options.getApplication();
            // On a missing prerequisite nothing changes: any earlier runtime stays published and
            // startedOptions keeps its old value, so a later start with the same options tries
            // again.
            if (application == null || TextUtils.isEmpty(options.getAppKey()) || TextUtils.isEmpty(options.getAppSecret())) {
                logger.e("apm start failed: application, appKey and appSecret are required");
                return;
            }
            // Empty values are skipped so that they don't clear a user already set through
            // setUserId or setUserNick.
            if (!TextUtils.isEmpty(options.getUserId())) {
                UserProfile.setUserId(options.getUserId());
            }
            if (!TextUtils.isEmpty(options.getUserNick())) {
                UserProfile.setUserNick(options.getUserNick());
            }
            ConcurrentCustomKeyStore.INSTANCE.setLogger(logger);

            ExecutorService executor = Executors.newSingleThreadExecutor(r -> new Thread(r, "apm-background"));
            ApmSession session = new ApmSession();
            StartupTime startupTime = new StartupTime();
            ReportManager reporter = new ReportManager(application, options, session, logger, startupTime);
            SettingsController settings = new SettingsController(reporter, logger.getLogger("Settings"));

            ComponentRuntime components = new ComponentRuntime();
            components.add(Component.of(application, Context.class));
            components.add(Component.of(new ApmContext(application, options), ApmContext.class));
            components.add(Component.of(options, ApmOptions.class));
            components.add(Component.of(session, ApmSession.class));
            components.add(Component.of(startupTime, StartupTime.class));
            components.add(Component.of(logger, Logger.class));
            components.add(Component.of(reporter, Reporter.class));
            components.add(Component.of(settings, SettingProvider.class));
            components.add(Component.of(executor, ExecutorService.class));
            // Each class is created through its no-argument constructor and cast to
            // ComponentRegistrar. A class that fails with a reflective or cast error is logged and
            // skipped, and the classes after it still register.
            for (Class<?> type : options.getComponents()) {
                try {
                    ComponentRegistrar registrar = (ComponentRegistrar) type.getDeclaredConstructor().newInstance();
                    components.addAll(registrar.getComponents());
                } catch (ReflectiveOperationException | ClassCastException e) {
                    logger.e("apm component can't start: " + type.getName(), e);
                }
            }
            // The new runtime is published before the old executor stops. shutdown, unlike
            // shutdownNow, lets tasks already queued there finish.
            runtime = components;
            if (runtimeExecutor != null) {
                runtimeExecutor.shutdown();
            }
            runtimeExecutor = executor;
            startedOptions = options;
            // Settings start loading on the new executor before the eager components are created.
            settings.load(executor);
            components.initializeEagerComponents(logger);
            logger.i("apm started, session " + session.getSessionId());
        }
    }

    /** The started component of this type, or null before the start or when none was started. */
    public static <T> T getComponent(Class<T> type) {
        // The volatile field is read once into a local, so a concurrent start can't swap the
        // runtime between the null check and the lookup; a type the runtime rejects with
        // IllegalArgumentException gives null.
        ComponentRuntime current = runtime;
        if (current == null) {
            return null;
        }
        try {
            return current.get(type);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static void setUserId(String userId) {
        UserProfile.setUserId(userId);
    }

    public static void setUserNick(String userNick) {
        UserProfile.setUserNick(userNick);
    }

    /**
     * Writes to the shared key store directly, so unlike getComponent it does not rely on start
     * having run.
     */
    public static void setCustomKey(String key, String value) {
        ConcurrentCustomKeyStore.INSTANCE.putCustomKey(key, value);
    }
}
