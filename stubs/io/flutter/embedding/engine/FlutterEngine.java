// Stand-in for the Flutter embedding (io.flutter): one engine with its messenger, its plugins and the
// activity it is attached to. There is no Dart VM: the Dart side is played through DartExecutor.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.platform.PlatformViewsController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FlutterEngine {
    private final Context applicationContext;
    private final DartExecutor dartExecutor = new DartExecutor();
    private final PlatformViewsController platformViewsController;
    private final Map<Class<? extends FlutterPlugin>, FlutterPlugin> plugins = new LinkedHashMap<>();
    private final Registry registry = new Registry();
    private final FlutterPlugin.FlutterPluginBinding pluginBinding;
    private Binding activityBinding;

    /**
     * Unlike Flutter's FlutterEngine, this constructor loads no native engine, starts no Dart code
     * and registers no generated plugins itself; in this stub,
     * FlutterActivity.configureFlutterEngine does that registration.
     */
    public FlutterEngine(Context context) {
        this.applicationContext = context.getApplicationContext();
        this.platformViewsController = new PlatformViewsController(applicationContext, dartExecutor);
        this.pluginBinding = new FlutterPlugin.FlutterPluginBinding(
                applicationContext, this, dartExecutor, platformViewsController);
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return registry;
    }

    public PlatformViewsController getPlatformViewsController() {
        return platformViewsController;
    }

    /** Attaches the hosting activity; ActivityAware plugins are told, now and when added later. */
    public void attachToActivity(Activity activity, ViewGroup container) {
        detachFromActivity();
        activityBinding = new Binding(activity);
        platformViewsController.attach(activity, container);
        for (FlutterPlugin plugin : new ArrayList<>(plugins.values())) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }
    }

    public void detachFromActivity() {
        if (activityBinding == null) {
            return;
        }
        for (FlutterPlugin plugin : new ArrayList<>(plugins.values())) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
        }
        activityBinding = null;
        platformViewsController.attach(null, null);
    }

    /** Hands a new intent to the plugins' listeners; true when one of them took it. */
    public boolean onNewIntent(Intent intent) {
        if (activityBinding == null) {
            return false;
        }
        boolean handled = false;
        for (io.flutter.plugin.common.PluginRegistry.NewIntentListener listener
                : new ArrayList<>(activityBinding.newIntentListeners)) {
            handled = listener.onNewIntent(intent) || handled;
        }
        return handled;
    }

    /**
     * Flutter's destroy also shuts down the native engine; this one only detaches the activity,
     * removes every plugin and disposes the platform views.
     */
    public void destroy() {
        detachFromActivity();
        registry.removeAll();
        platformViewsController.disposeAll();
    }

    private final class Registry implements PluginRegistry {
        @Override
        public void add(FlutterPlugin plugin) {
            if (has(plugin.getClass())) {
                return;
            }
            // Only ActivityAware is honored here; Flutter's registry also tells ServiceAware,
            // BroadcastReceiverAware and ContentProviderAware plugins about their hosts, which
            // this stub never does.
            plugins.put(plugin.getClass(), plugin);
            plugin.onAttachedToEngine(pluginBinding);
            if (plugin instanceof ActivityAware && activityBinding != null) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }

        @Override
        public boolean has(Class<? extends FlutterPlugin> pluginClass) {
            return plugins.containsKey(pluginClass);
        }

        @Override
        public FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass) {
            return plugins.get(pluginClass);
        }

        @Override
        public void remove(Class<? extends FlutterPlugin> pluginClass) {
            FlutterPlugin plugin = plugins.remove(pluginClass);
            if (plugin == null) {
                return;
            }
            if (plugin instanceof ActivityAware && activityBinding != null) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
            plugin.onDetachedFromEngine(pluginBinding);
        }

        @Override
        public void removeAll() {
            for (Class<? extends FlutterPlugin> pluginClass : new ArrayList<>(plugins.keySet())) {
                remove(pluginClass);
            }
        }
    }

    /**
     * Carries only the activity and the new-intent listeners; Flutter's binding also holds
     * activity-result and permission-result listeners and the lifecycle.
     */
    private static final class Binding implements ActivityPluginBinding {
        private final Activity activity;
        private final List<io.flutter.plugin.common.PluginRegistry.NewIntentListener> newIntentListeners =
                new ArrayList<>();

        Binding(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public void addOnNewIntentListener(io.flutter.plugin.common.PluginRegistry.NewIntentListener listener) {
            newIntentListeners.add(listener);
        }

        @Override
        public void removeOnNewIntentListener(io.flutter.plugin.common.PluginRegistry.NewIntentListener listener) {
            newIntentListeners.remove(listener);
        }
    }
}
