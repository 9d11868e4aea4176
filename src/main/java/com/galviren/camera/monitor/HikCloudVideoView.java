/*
 * A platform view that hosts a full-size TextureView inside a black FrameLayout and tracks whether
 * its surface can be used. A task stored in pendingTask runs once, when the surface becomes
 * available. Dispose runs its body only once: it detaches the listener, releases the texture and
 * removes the view from the owning factory. Only when that removal succeeds does it ask the
 * handler to tear down the view id.
 */
package com.galviren.camera.monitor;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import io.flutter.plugin.platform.PlatformView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class HikCloudVideoView implements PlatformView, TextureView.SurfaceTextureListener {
  public final String viewId;
  /**
   * Held weakly so the view does not keep the factory alive; a cleared reference simply skips
   * unregistering.
   */
  public final WeakReference<HikCloudVideoViewFactory> factoryRef;
  public final FrameLayout container;
  public final TextureView textureView;
  public boolean disposed;
  public boolean surfaceReady;
  public Runnable pendingTask;
  public SurfaceTexture surfaceTexture;

  public HikCloudVideoView(
      Context context, int id, HikCloudVideoViewFactory factory) {
    this.surfaceReady = false;
    // The integer view id becomes the string key used in the factory map and passed to the
    // handler.
    this.viewId = String.valueOf(id);
    this.factoryRef = new WeakReference<HikCloudVideoViewFactory>(factory);
    this.container = new FrameLayout(context);
    this.container.setBackgroundColor(0xFF000000);
    this.textureView = new TextureView(context);
    this.textureView.setSurfaceTextureListener(this);
    this.container.addView(
        textureView,
        new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
  }

  @Override
  public View getView() {
    return container;
  }

  @Override
  public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    surfaceTexture = surface;
    surfaceReady = true;
    container.postInvalidate();
    textureView.postInvalidate();
    // The field is cleared before the task runs, so a task that stores a new pending task keeps it
    // instead of having it wiped.
    if (pendingTask != null) {
      Runnable task = pendingTask;
      pendingTask = null;
      task.run();
    }
  }

  @Override
  public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    container.postInvalidate();
  }

  @Override
  public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
    surfaceReady = false;
    surfaceTexture = null;
    // Returning true lets TextureView release the texture. The field is dropped so that dispose
    // does not release it a second time.
    return true;
  }

  @Override
  public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    container.postInvalidate();
  }

  @Override
  public void dispose() {
    String id = viewId;
    if (disposed) {
      return;
    }
    disposed = true;
    MonitorLog.debug("MonitorView", "dispose viewId=" + id);
    textureView.setSurfaceTextureListener(null);
    surfaceReady = false;
    pendingTask = null;
    if (surfaceTexture != null) {
      surfaceTexture.release();
      surfaceTexture = null;
    }
    Reference<HikCloudVideoViewFactory> ref = factoryRef;
    if (ref != null) {
      HikCloudVideoViewFactory factory = ref.get();
      // The two-argument remove deletes the entry only if it still maps to this instance, so a
      // newer view registered under the same id is neither removed nor disposed by the handler.
      if (factory != null && factory.views.remove(id, this)) {
        MethodHandlerHolder handlerRef = factory.handler;
        if (handlerRef != null) {
          ((HikCloudMethodHandler) handlerRef.handler).disposeView(id);
        }
      }
    }
  }
}
