/*
 * Creates OblatixVideoView instances, keeps them by view id, and relays each view's surface
 * changes to the OBLATIX session with the same id. playerHolder and surfaceHolder are assigned
 * elsewhere. While surfaceHolder is null, surface updates are dropped.
 */
package com.galviren.camera.monitor;

import android.content.Context;
import android.graphics.SurfaceTexture;

import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Flutter platform-view factory that owns OBLATIX render surfaces.
 */
final class OblatixVideoViewFactory extends PlatformViewFactory {
    /**
     * Keyed by the string view id. create overwrites any earlier view with the same id.
     */
    public final ConcurrentHashMap<String, OblatixVideoView> views = new ConcurrentHashMap<>();
    public MethodHandlerHolder playerHolder;
    public MethodHandlerHolder surfaceHolder;

    public OblatixVideoViewFactory() {
      super(StandardMessageCodec.INSTANCE);
    }

    @Override
    public final PlatformView create(Context context, int viewId, Object args) {
      OblatixVideoView view = new OblatixVideoView(context, viewId, this);
      views.put(view.viewId, view);
      return view;
    }

    public final void notifySurface(String viewId, OblatixVideoView view, SurfaceTexture texture) {
      // A view that has been replaced or removed can't push its surface, and a view id with no
      // session is ignored.
      if (views.get(viewId) != view || surfaceHolder == null) {
        return;
      }
      OblatixMethodHandler handler = (OblatixMethodHandler) surfaceHolder.handler;
      OblatixMethodHandler.Session session = (OblatixMethodHandler.Session) handler.sessions.get(viewId);
      if (session != null) {
        OblatixMethodHandler.setSurfaceTexture(session, texture);
      }
    }
}
