/*
 * Flutter platform view that stacks two SDK windows, live and playback, each in its own full-size
 * container on a black root, with the playback container hidden at first. dispose runs only once.
 * It stops and uninitialises both windows, then removes the view from its factory and releases the
 * handler session for this view id. The factory is held weakly, so a view does not keep it alive.
 */
package com.galviren.camera.monitor;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import com.lorreno.opensdk.media.playback.LCOpenSDK_PlayBackWindow;
import com.lorreno.opensdk.media.realtime.LCOpenSDK_PlayRealWindow;

import io.flutter.plugin.platform.PlatformView;

import java.lang.ref.WeakReference;

public final class LcVideoView implements PlatformView {
   public final String viewId;
   public final LCOpenSDK_PlayRealWindow realWindow = new LCOpenSDK_PlayRealWindow();
   public final LCOpenSDK_PlayBackWindow playBackWindow = new LCOpenSDK_PlayBackWindow();
   /**
    * If the factory has been collected, dispose skips unregistering and releasing the session.
    */
   public final WeakReference<LcVideoViewFactory> factoryRef;
   public final FrameLayout root;
   public final FrameLayout realContainer;
   public final FrameLayout playBackContainer;
   public boolean disposed;

   public LcVideoView(Context context, int viewId, LcVideoViewFactory factory) {
      this.viewId = String.valueOf(viewId);
      this.factoryRef = new WeakReference<>(factory);
      this.root = new FrameLayout(context);
      // Opaque black (0xFF000000).
      this.root.setBackgroundColor(-16777216);
      this.realContainer = new FrameLayout(context);
      this.playBackContainer = new FrameLayout(context);
      // -1 is MATCH_PARENT, so both containers fill the root.
      this.root.addView(this.realContainer, new FrameLayout.LayoutParams(-1, -1));
      this.root.addView(this.playBackContainer, new FrameLayout.LayoutParams(-1, -1));
      // 8 is View.GONE, which hides playback until it is shown.
      this.playBackContainer.setVisibility(8);
      // The SDK gets the numeric id; the maps use its string form.
      this.realWindow.initPlayWindow(context, this.realContainer, viewId, false);
      this.playBackWindow.initPlayWindow(context, this.playBackContainer, viewId, false);
      MonitorLog.info("MonitorLC", "initPlayWindow completed viewId=" + this.viewId);
   }

   @Override
   public final View getView() {
      return this.root;
   }

   @Override
   public final void dispose() {
      if (!this.disposed) {
         MonitorLog.info("MonitorLC", "dispose PlatformView viewId=" + this.viewId);
         this.disposed = true;

         // Each teardown step has its own try, so one failing call doesn't skip the steps after
         // it.
         try {
            this.realWindow.stopRtspReal(false);
         } catch (Throwable ignored) {
         }

         try {
            this.playBackWindow.stopRecordStream(false);
         } catch (Throwable ignored) {
         }

         try {
            this.realWindow.uninitPlayWindow();
         } catch (Throwable ignored) {
         }

         try {
            this.playBackWindow.uninitPlayWindow();
         } catch (Throwable ignored) {
         }

         LcVideoViewFactory factory = this.factoryRef.get();
         // remove(key, value) succeeds only if the id still maps to this view. If a newer view has
         // replaced it under the same id, the newer view's entry and session are kept.
         if (factory != null && factory.views.remove(this.viewId, this)) {
            MethodHandlerHolder holder = factory.owner;
            if (holder != null) {
               LcMethodHandler handler = (LcMethodHandler)holder.handler;
               Handler mainHandler = LcMethodHandler.mainHandler;
               String viewId = this.viewId;
               if (viewId != null) {
                  // The session is taken out of the map before release, so it is no longer found
                  // under this id.
                  LcMethodHandler.Session session = handler.sessions.remove(viewId);
                  if (session != null) {
                     handler.releaseViewSession(session);
                  }
               }
            }

         }
      }
   }
}
