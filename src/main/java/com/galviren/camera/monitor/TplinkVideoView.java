/*
 * Supplies a black FrameLayout as the Flutter platform view. On dispose, it unregisters itself and
 * releases the player session bound to its viewId.
 */
package com.galviren.camera.monitor;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import io.flutter.plugin.platform.PlatformView;

/**
 * One instance per Flutter platform view. Owns a bare FrameLayout container
 * registered under its {@link #viewId}.
 */
final class TplinkVideoView implements PlatformView {
        public final String viewId;
        public final TplinkVideoViewFactory factory;
        public final FrameLayout container;
        public boolean disposed;

        public TplinkVideoView(Context context, int id, TplinkVideoViewFactory factory) {
            this.viewId = String.valueOf(id);
            this.factory = factory;
            this.container = new FrameLayout(context);
            container.setBackgroundColor(android.graphics.Color.BLACK);
        }

        @Override
        public final View getView() {
            return container;
        }

        @Override
        public final void dispose() {
            // disposed makes repeated dispose calls no-ops.
            if (disposed) return;
            disposed = true;
            container.removeAllViews();
            // remove(key, value) succeeds only if this instance is still registered, so disposing
            // a view that was replaced under the same id leaves the newer view and its session
            // alone.
            if (!factory.views.remove(viewId, this)) return;
            MethodHandlerHolder holder = factory.handler;
            if (holder == null) return;
            // Removing the session from the map first makes its adapters treat later SDK callbacks
            // as stale before release runs.
            TplinkMethodHandler.PlayerSession session = ((TplinkMethodHandler) holder.handler).playerSessions.remove(viewId);
            if (session == null) return;
            TplinkMethodHandler.logDebug("PlatformView disposed; releasing " + session.describe());
            session.release();
        }
    }
