/*
 * Flutter platform view that shows an OBLATIX stream in a TextureView filling a black FrameLayout.
 * When a SurfaceTexture becomes available, the view passes it to the factory, and it passes null
 * when that texture is destroyed. The factory hands the texture to the session with the same view
 * id. A pendingAction, if set, runs once the first surface arrives. dispose unregisters the view
 * and releases the session for its id.
 */
package com.galviren.camera.monitor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import io.flutter.plugin.platform.PlatformView;

/**
 * Platform view that renders an OBLATIX stream into a TextureView.
 */
final class OblatixVideoView implements PlatformView, TextureView.SurfaceTextureListener {
    public final OblatixVideoViewFactory factory;
    public final String viewId;
    public final FrameLayout container;
    public final TextureView textureView;
    public boolean disposed;
    public SurfaceTexture surfaceTexture;
    /**
     * Work deferred until a surface exists. onSurfaceTextureAvailable runs it once and clears it;
     * dispose drops it without running it.
     */
    public Runnable pendingAction;

    public OblatixVideoView(Context context, int id, OblatixVideoViewFactory factory) {
      this.factory = factory;
      // The string form of the platform view id, used as the key in factory.views and
      // handler.sessions.
      this.viewId = String.valueOf(id);
      container = new FrameLayout(context);
      container.setBackgroundColor(Color.BLACK);
      textureView = new TextureView(context);
      textureView.setSurfaceTextureListener(this);
      FrameLayout.LayoutParams params =
          new FrameLayout.LayoutParams(
              FrameLayout.LayoutParams.MATCH_PARENT,
              FrameLayout.LayoutParams.MATCH_PARENT);
      container.addView(textureView, params);
    }

    @Override
    public final View getView() {
      return container;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
      if (disposed) {
        return;
      }
      surfaceTexture = surface;
      // The surface is handed over before the pending action runs, so that action sees a session
      // that already has the texture.
      factory.notifySurface(viewId, this, surface);
      Runnable action = pendingAction;
      if (action != null) {
        pendingAction = null;
        action.run();
      }
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
      // The texture is cleared only when it is the one this view holds, so a callback for an older
      // surface can't null the current one.
      if (surfaceTexture == surface) {
        surfaceTexture = null;
        factory.notifySurface(viewId, this, null);
      }
      // Returning true lets the TextureView release the SurfaceTexture itself.
      return true;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
      container.postInvalidate();
    }

    @Override
    public final void dispose() {
      if (disposed) {
        return;
      }
      disposed = true;
      pendingAction = null;
      // The two-argument remove succeeds only while this exact instance is registered, so a newer
      // view with the same id keeps its session.
      if (factory.views.remove(viewId, this) && factory.playerHolder != null) {
        OblatixMethodHandler handler = (OblatixMethodHandler) factory.playerHolder.handler;
        handler.bumpRequestCount(viewId);
        handler.releaseSession((OblatixMethodHandler.Session) handler.sessions.remove(viewId));
      }
      surfaceTexture = null;
      // Detaching the listener stops later texture callbacks from reaching a disposed view.
      textureView.setSurfaceTextureListener(null);
    }
}
