/*
 * Static logging facade. Each call sends the message to the diagnostic stream with a level string
 * and then to the Android log under the same tag.
 */
package com.galviren.camera.monitor;

import android.util.Log;

public abstract class MonitorLog {
   public static void info(String tag, String message) {
      MonitorDiagnosticLog.record("info", tag, message, (Throwable)null);
      Log.i(tag, message);
   }

   public static void debug(String tag, String message) {
      MonitorDiagnosticLog.record("debug", tag, message, (Throwable)null);
      Log.d(tag, message);
   }

   public static void warning(String tag, String message) {
      MonitorDiagnosticLog.record("warning", tag, message, (Throwable)null);
      Log.w(tag, message);
   }

   /**
    * The variants that take a throwable pass it to both outputs. The diagnostic stream gets only
    * its toString text.
    */
   public static void warning(String tag, String message, Throwable throwable) {
      MonitorDiagnosticLog.record("warning", tag, message, throwable);
      Log.w(tag, message, throwable);
   }

   public static void error(String tag, String message) {
      MonitorDiagnosticLog.record("error", tag, message, (Throwable)null);
      Log.e(tag, message);
   }

   public static void error(String tag, String message, Throwable throwable) {
      MonitorDiagnosticLog.record("error", tag, message, throwable);
      Log.e(tag, message, throwable);
   }
}
