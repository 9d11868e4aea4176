/*
 * Creates a TplinkVideoView for each Flutter platform view id and registers it in views, where the
 * view's own dispose later looks itself up.
 */
package com.galviren.camera.monitor;

import android.content.Context;

import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Factory for {@link TplinkVideoView}. Tracks live instances by viewId.
 */
final class TplinkVideoViewFactory extends PlatformViewFactory {
        public final ConcurrentHashMap<String, TplinkVideoView> views = new ConcurrentHashMap<>();
        /**
         * Not set by this class; while it is null, a disposed view releases no session.
         */
        public MethodHandlerHolder handler;

        public TplinkVideoViewFactory() {
            super(StandardMessageCodec.INSTANCE);
        }

        @Override
        public final PlatformView create(Context context, int id, Object args) {
            TplinkVideoView view = new TplinkVideoView(context, id, this);
            // A repeated id replaces the earlier entry; creation args are ignored.
            views.put(view.viewId, view);
            return view;
        }
    }
