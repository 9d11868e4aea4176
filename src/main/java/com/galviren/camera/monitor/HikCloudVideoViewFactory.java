/*
 * Creates a HikCloudVideoView for each platform view request and keeps it in a concurrent map
 * keyed by the string form of the view id; views remove themselves from the map when disposed.
 */
package com.galviren.camera.monitor;

import android.content.Context;

import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.concurrent.ConcurrentHashMap;

public class HikCloudVideoViewFactory extends PlatformViewFactory {
  public final ConcurrentHashMap<String, HikCloudVideoView> views;
  public MethodHandlerHolder handler;

  public HikCloudVideoViewFactory() {
    super(StandardMessageCodec.INSTANCE);
    this.views = new ConcurrentHashMap<String, HikCloudVideoView>();
  }

  @Override
  public PlatformView create(Context context, int viewId, Object args) {
    HikCloudVideoView view = new HikCloudVideoView(context, viewId, this);
    // A view created with an existing id replaces the earlier entry.
    views.put(view.viewId, view);
    return view;
  }
}
