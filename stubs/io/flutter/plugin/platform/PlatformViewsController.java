// Stand-in for the Flutter embedding (io.flutter): keeps the view factories and creates and disposes
// platform views when Dart asks on the flutter/platform_views channel.
package io.flutter.plugin.platform;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Unlike Flutter's controller, which the engine attaches and feeds through its platform views
 * channel, this stub answers the channel itself on the given messenger.
 */
public final class PlatformViewsController implements PlatformViewRegistry, MethodChannel.MethodCallHandler {
    public static final String CHANNEL = "flutter/platform_views";
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private final Map<Integer, PlatformView> views = new HashMap<>();
    private Context context;
    private ViewGroup container;

    public PlatformViewsController(Context context, BinaryMessenger messenger) {
        this.context = context;
        new MethodChannel(messenger, CHANNEL).setMethodCallHandler(this);
    }

    /** The activity that shows the views, or null to fall back to the application context. */
    public void attach(Context activityContext, ViewGroup container) {
        if (activityContext != null) {
            this.context = activityContext;
        }
        this.container = container;
    }

    @Override
    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        if (factories.containsKey(viewTypeId)) {
            return false;
        }
        factories.put(viewTypeId, factory);
        return true;
    }

    public PlatformView getView(int id) {
        return views.get(id);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("create".equals(call.method)) {
            Integer id = call.argument("id");
            String viewType = call.argument("viewType");
            PlatformViewFactory factory = factories.get(viewType);
            if (factory == null) {
                result.error("error", "Trying to create a platform view of unregistered type: " + viewType, null);
                return;
            }
            if (views.containsKey(id)) {
                result.error("error", "Trying to create an already created platform view, view id: " + id, null);
                return;
            }
            byte[] params = call.argument("params");
            Object args = params == null ? null
                    : factory.getCreateArgsCodec().decodeMessage(ByteBuffer.wrap(params));
            PlatformView view = factory.create(context, id, args);
            views.put(id, view);
            View nativeView = view.getView();
            // Flutter sizes and places each view as the create call asks; this stub ignores size
            // and offset and adds the view straight to the container.
            if (container != null && nativeView != null && nativeView.getParent() == null) {
                container.addView(nativeView);
            }
            result.success(id);
        } else if ("dispose".equals(call.method)) {
            Object arguments = call.arguments;
            Integer id = arguments instanceof Map ? (Integer) call.argument("id") : (Integer) arguments;
            PlatformView view = views.remove(id);
            if (view == null) {
                result.error("error", "Trying to dispose a platform view with unknown id: " + id, null);
                return;
            }
            View nativeView = view.getView();
            if (container != null && nativeView != null) {
                container.removeView(nativeView);
            }
            view.dispose();
            result.success(null);
        } else {
            result.notImplemented();
        }
    }

    /** Disposes every view, as when the engine goes away. */
    public void disposeAll() {
        for (PlatformView view : views.values()) {
            view.dispose();
        }
        views.clear();
    }
}
