/*
 * Creates an LcVideoView for each Flutter view id and registers it in a concurrent map keyed by
 * the id as a string. Views remove themselves from this map on dispose. owner links the factory to
 * the method handler, and dispose skips releasing a session while it is null.
 */
package com.galviren.camera.monitor;

import android.content.Context;

import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.concurrent.ConcurrentHashMap;

public final class LcVideoViewFactory extends PlatformViewFactory {
   public final ConcurrentHashMap<String, LcVideoView> views = new ConcurrentHashMap<>();
   public MethodHandlerHolder owner;

   public LcVideoViewFactory() {
      super(StandardMessageCodec.INSTANCE);
   }

   @Override
   public final PlatformView create(Context context, int viewId, Object args) {
      MonitorLog.info("MonitorLC", "create PlatformView viewId=" + viewId + " args=" + args);
      LcVideoView view = new LcVideoView(context, viewId, this);
      // put replaces any earlier view with the same id.
      this.views.put(view.viewId, view);
      return view;
   }
}
