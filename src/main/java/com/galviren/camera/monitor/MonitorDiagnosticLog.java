/*
 * Streams log records to Flutter through an event channel. record builds an event map, adds it to
 * a bounded queue and schedules a delayed flush on the main thread, at most one at a time.
 * onListen and onCancel bump generation and clear the queue. Each flush task carries the
 * generation it was scheduled under, so work for an old listener can be told apart. The static
 * instance is set only while a listener is attached.
 */
package com.galviren.camera.monitor;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.EventChannel;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

final class MonitorDiagnosticLog implements EventChannel.StreamHandler {
   public static MonitorDiagnosticLog instance;
   public final Handler mainHandler = new Handler(Looper.getMainLooper());
   public final ArrayDeque<Map<String, String>> pending = new ArrayDeque<>();
   public EventChannel channel;
   public EventChannel.EventSink sink;
   public long generation;
   public boolean flushScheduled;

   public MonitorDiagnosticLog() {
   }

   /**
    * Null becomes "". Text over 4096 characters keeps its first 4096 and gets " [truncated]"
    * added.
    */
   public static String truncate(String text) {
      if (text == null) {
         return "";
      } else {
         return text.length() <= 4096 ? text : text.substring(0, 4096) + " [truncated]";
      }
   }

   public static void record(String level, String tag, String message, Throwable throwable) {
      MonitorDiagnosticLog target;
      synchronized(MonitorDiagnosticLog.class) {
         target = instance;
      }

      // Records are dropped while no listener is attached.
      if (target != null) {
         synchronized(target) {
            if (target.sink != null) {
               Map<String, String> event = new HashMap<>();
               event.put("level", level);
               event.put("tag", truncate(tag));
               // The exception text is truncated separately and added after a newline.
               event.put("message", truncate(message) + (throwable == null ? "" : "\n" + truncate(throwable.toString())));
               // Keep at most 100 pending events, dropping the oldest.
               if (target.pending.size() == 100) {
                  target.pending.removeFirst();
               }

               target.pending.addLast(event);
               // flushScheduled limits pending flushes to one; more records join the queue until
               // it runs 250 ms later.
               if (!target.flushScheduled) {
                  target.flushScheduled = true;
                  long flushGeneration = target.generation;
                  target.mainHandler.postDelayed(new MonitorDeferredTask(0, target, flushGeneration), 250L);
               }
            }

         }
      }
   }

   @Override
   public final synchronized void onCancel(Object arguments) {
      synchronized(MonitorDiagnosticLog.class) {
         if (instance == this) {
            instance = null;
         }
      }

      this.sink = null;
      this.pending.clear();
      // A new generation tells a flush scheduled before cancel apart from a later one.
      ++this.generation;
      this.flushScheduled = false;
   }

   @Override
   public final synchronized void onListen(Object arguments, EventChannel.EventSink events) {
      // Clearing here also drops anything left from the previous listener.
      ++this.generation;
      this.pending.clear();
      this.flushScheduled = false;
      this.sink = events;
      synchronized(MonitorDiagnosticLog.class) {
         instance = this;
      }

   }
}
