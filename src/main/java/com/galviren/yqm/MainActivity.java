/*
 * Hosts the Flutter UI and connects it to native code through three method channels: one for store
 * links and for saving files to the public Downloads folder, one for legacy app data and one for
 * diagnostics. onStart arms a first-frame watchdog on the main handler, and onStop, onDestroy and
 * the first displayed frame cancel it; the start time it records lets the first frame's delay be
 * logged. restartActivity relaunches this screen in a cleared task and can mark the relaunch with
 * a recovery extra. getAppInfo and getSavedPreferences collect build facts and values stored by
 * earlier app versions into maps for Dart.
 */
package com.galviren.yqm;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;

import util.ResultDispatcher;

import com.aliyun.emas.apm.performance.ActivityInjector;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;

import startup.MultiTaskRunnable;
import startup.NativeChannelHandler;

public class MainActivity extends FlutterActivity {
  /**
   * Read by the startup listeners and handlers before they act; it selects nothing.
   */
  public static final int DEFAULT_FLAG = 0;
  /**
   * Log tag shared by the startup, watchdog and restart messages, so the whole startup sequence
   * can be filtered together.
   */
  private static final String TAG = "YqmStartup";
  private static final String CAMERA_CHANNEL = "com.galviren.yqm/main";
  private static final String LEGACY_APP_DATA_CHANNEL = "com.galviren.yqm/legacy_app_data";
  private static final String DIAGNOSTICS_CHANNEL = "com.galviren.yqm/diagnostics";
  /**
   * Set only by restartActivity(true), logged in onCreate, and removed from the intent once the
   * first frame shows.
   */
  private static final String RECOVERY_EXTRA =
      "com.galviren.yqm.extra.STARTUP_RECOVERY_ATTEMPTED";
  private static final long FIRST_FRAME_TIMEOUT_MS = 4_000L;
  /**
   * On API 28 and later the handler posts asynchronous messages, which sync barriers do not hold
   * back, so the watchdog can still fire while frame work is queued.
   */
  public final Handler mainHandler =
      Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
          ? Handler.createAsync(Looper.getMainLooper())
          : new Handler(Looper.getMainLooper());
  /**
   * Posted with a FIRST_FRAME_TIMEOUT_MS delay from onStart; every path that cancels it removes
   * this same instance from mainHandler.
   */
  public final MultiTaskRunnable firstFrameWatchdog =
      new MultiTaskRunnable(this, 0);
  /**
   * Set in onStart when the watchdog is armed; 0 means it was never armed, which
   * onFlutterUiDisplayed logs as an elapsed time of -1.
   */
  public long startTimeMs;
  /**
   * Becomes true on the first displayed frame and never goes back, so later starts do not arm the
   * watchdog again.
   */
  public boolean firstFrameDisplayed;
  /**
   * When true, onStart skips arming the watchdog; no code in this class sets it.
   */
  public boolean watchdogSuppressed;

  @Override
  public final void configureFlutterEngine(FlutterEngine flutterEngine) {
    super.configureFlutterEngine(flutterEngine);
    // The handler answers each call once, through success or notImplemented, and unknown method
    // names get notImplemented.
    new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), CAMERA_CHANNEL)
        .setMethodCallHandler(
            new MethodChannel.MethodCallHandler() {
              @Override
              public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                if ("getCameraList".equals(call.method)) {
                  String hostIp = call.arguments();
                  result.success(0);
                } else if ("openGooglePlay".equals(call.method)) {
                  // Drops a trailing ".debug" so debug builds open the release listing, e.g.
                  // "com.galviren.yqm.debug" becomes "com.galviren.yqm".
                  String packageName = getPackageName().replaceFirst("\\.debug$", "");
                  // Uses the store URI scheme and pins the intent to one store app's package, so
                  // startActivity throws instead of showing a chooser when that app is missing.
                  Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                  intent.setPackage("com.android.vending");
                  try {
                    startActivity(intent);
                    result.success(true);
                  } catch (ActivityNotFoundException | SecurityException e) {
                    result.success(false);
                  }
                } else if ("openXiaomiMarket".equals(call.method)) {
                  // Unlike the branch above, the full package name is used, so a debug build's id
                  // goes out unchanged.
                  Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                  intent.setPackage("com.xiaomi.market");
                  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                  try {
                    startActivity(intent);
                    result.success(true);
                  } catch (ActivityNotFoundException | SecurityException e) {
                    result.success(false);
                  }
                } else if ("saveFileToDownloads".equals(call.method)) {
                  // Arguments are read as a map of sourcePath, fileName and mimeType; a null map
                  // leaves all three null, so the call answers false.
                  Map<?, ?> arguments = call.arguments();
                  String sourcePath = arguments == null ? null : (String) arguments.get("sourcePath");
                  String fileName = arguments == null ? null : (String) arguments.get("fileName");
                  String mimeType = arguments == null ? null : (String) arguments.get("mimeType");
                  boolean saved = false;
                  if (sourcePath != null && !sourcePath.isEmpty()) {
                    File source = new File(sourcePath);
                    // A missing or zero-length source file is not copied and the answer stays
                    // false.
                    if (source.exists() && source.length() != 0) {
                      if (fileName == null || fileName.isEmpty()) {
                        fileName = source.getName();
                      }
                      if (mimeType == null || mimeType.isEmpty()) {
                        mimeType = "application/octet-stream";
                      }
                      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
                        values.put(
                            MediaStore.MediaColumns.RELATIVE_PATH,
                            Environment.DIRECTORY_DOWNLOADS + "/YQM");
                        // IS_PENDING 1 keeps the new Downloads entry hidden from other apps until
                        // the copy finishes and the flag is cleared below.
                        values.put(MediaStore.MediaColumns.IS_PENDING, 1);
                        // The row is created under Download/YQM; a null uri means the insert
                        // failed, and saved stays false.
                        Uri uri = getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                        if (uri != null) {
                          try (InputStream input = new FileInputStream(source);
                              OutputStream output = getContentResolver().openOutputStream(uri)) {
                            if (output == null) {
                              throw new IllegalStateException("Downloads output stream is null");
                            }
                            byte[] buffer = new byte[8192];
                            int read;
                            while ((read = input.read(buffer)) != -1) {
                              output.write(buffer, 0, read);
                            }
                            output.flush();
                            ContentValues complete = new ContentValues();
                            complete.put(MediaStore.MediaColumns.IS_PENDING, 0);
                            getContentResolver().update(uri, complete, null, null);
                            saved = true;
                          } catch (Exception e) {
                            // A failure while closing the streams also counts as a failed save.
                            saved = false;
                            // Deletes the half-written row so a failed copy leaves no pending
                            // entry behind.
                            getContentResolver().delete(uri, null, null);
                          }
                        }
                      } else {
                        // Before Android 10 the file goes straight into the public Download/YQM
                        // folder on external storage.
                        File directory = new File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                            "YQM");
                        // If the folder cannot be created the call answers false and returns at
                        // once, skipping the success call at the end.
                        if (!directory.exists() && !directory.mkdirs()) {
                          result.success(false);
                          return;
                        }
                        File destination = new File(directory, fileName);
                        try (InputStream input = new FileInputStream(source);
                            OutputStream output = new FileOutputStream(destination)) {
                          byte[] buffer = new byte[8192];
                          int read;
                          while ((read = input.read(buffer)) != -1) {
                            output.write(buffer, 0, read);
                          }
                          output.flush();
                          saved = true;
                        } catch (Exception e) {
                          saved = false;
                        }
                      }
                    }
                  }
                  // Reached on every path of this branch except the early return for the folder,
                  // so each save call is answered exactly once.
                  result.success(saved);
                } else {
                  result.notImplemented();
                }
              }
            });
    // Each of the other two channels gets its own NativeChannelHandler, built with this activity
    // and a different second argument.
    new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), LEGACY_APP_DATA_CHANNEL)
        .setMethodCallHandler(new NativeChannelHandler(this, 0));
    new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), DIAGNOSTICS_CHANNEL)
        .setMethodCallHandler(new NativeChannelHandler(this, 1));
  }

  /**
   * Relaunches this screen from a copy of the launching intent, so its data and extras carry over;
   * the recovery extra is added or removed according to the argument.
   */
  public final void restartActivity(boolean recoveryAttempted) {
    Intent intent = new Intent(getIntent());
    intent.setClass(this, MainActivity.class);
    if (recoveryAttempted) {
      intent.putExtra(RECOVERY_EXTRA, true);
    } else {
      intent.removeExtra(RECOVERY_EXTRA);
    }
    // CLEAR_TASK with NEW_TASK finishes the current task's activities, including this one, before
    // the new instance starts.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
    Log.w(TAG, "Restarting activity with a fresh FlutterEngine");
    startActivity(intent);
    // Zero animation ids make the relaunch switch with no transition.
    overridePendingTransition(0, 0);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    ActivityInjector.onActivityPreCreated(this);
    Log.i(TAG, "onCreate begin recoveryAttempted="
            + (getIntent() != null && getIntent().getBooleanExtra(RECOVERY_EXTRA, false)));
    super.onCreate(savedInstanceState);
    Log.i(TAG, "onCreate end");
    ActivityInjector.onActivityPostCreated(this);
  }

  @Override
  public final void onDestroy() {
    ActivityInjector.onActivityPreDestroyed(this);
    // Drops every pending callback, including the watchdog, so nothing runs against a destroyed
    // activity.
    mainHandler.removeCallbacksAndMessages(null);
    super.onDestroy();
    ActivityInjector.onActivityPostDestroyed(this);
  }

  @Override
  public final void onFlutterUiDisplayed() {
    // Later displays, for example after the UI was hidden and shown again, only log; the timing
    // and cleanup below run once.
    if (firstFrameDisplayed) {
      Log.i(TAG, "Flutter UI displayed again");
      super.onFlutterUiDisplayed();
      return;
    }
    firstFrameDisplayed = true;
    mainHandler.removeCallbacks(firstFrameWatchdog);
    long elapsedMs = startTimeMs == 0 ? -1 : SystemClock.elapsedRealtime() - startTimeMs;
    Log.i(TAG, "First Flutter frame displayed elapsedMs=" + elapsedMs);
    // Once a frame has shown, the intent no longer records a recovery attempt, so a later restart
    // copied from it starts clean.
    getIntent().removeExtra(RECOVERY_EXTRA);
    super.onFlutterUiDisplayed();
  }

  @Override
  public final void onFlutterUiNoLongerDisplayed() {
    Log.i(TAG, "Flutter UI no longer displayed");
    super.onFlutterUiNoLongerDisplayed();
  }

  @Override
  public final void onStart() {
    ActivityInjector.onActivityPreStarted(this);
    super.onStart();
    // Each start before the first frame re-arms the watchdog with a fresh timeout and start time;
    // removing it first keeps it from being posted twice.
    if (!firstFrameDisplayed && !watchdogSuppressed) {
      startTimeMs = SystemClock.elapsedRealtime();
      mainHandler.removeCallbacks(firstFrameWatchdog);
      mainHandler.postDelayed(firstFrameWatchdog, FIRST_FRAME_TIMEOUT_MS);
      Log.i(TAG, "First-frame watchdog started timeoutMs=" + FIRST_FRAME_TIMEOUT_MS);
    }
    ActivityInjector.onActivityPostStarted(this);
  }

  @Override
  public final void onStop() {
    ActivityInjector.onActivityPreStopped(this);
    // The watchdog is cancelled while the activity is stopped, and the next onStart arms it again
    // if no frame has shown.
    mainHandler.removeCallbacks(firstFrameWatchdog);
    super.onStop();
    ActivityInjector.onActivityPostStopped(this);
  }

  @Override
  public final void onPause() {
    ActivityInjector.onActivityPrePaused(this);
    super.onPause();
    ActivityInjector.onActivityPostPaused(this);
  }

  @Override
  public final void onRestart() {
    ActivityInjector.onActivityPreRestarted(this);
    super.onRestart();
    ActivityInjector.onActivityPostRestarted(this);
  }

  @Override
  public final void onResume() {
    ActivityInjector.onActivityPreResumed(this);
    super.onResume();
    ActivityInjector.onActivityPostResumed(this);
  }

  public final HashMap<String, Object> getAppInfo() throws PackageManager.NameNotFoundException {

    // Reads this package's meta-data to find the optional push switch.
    ApplicationInfo applicationInfo =
        getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
    Bundle metaData = applicationInfo.metaData;
    Object pushDisabled = metaData == null ? null : metaData.get("com.galviren.yqm.push.DISABLED");

    // Flavor and build type are fixed pairs placed in the map first; version, build date and the
    // other fields below are added to the same map.
    HashMap<String, Object> map =
        ResultDispatcher.hashMapOf(
            "flavor", "chinaProd", "buildType", "release");

    map.put("applicationId", getPackageName());
    map.put("versionName", "4.14.8");
    map.put("versionCode", 41408);
    map.put("buildDate", "261021");
    map.put("debuggable", (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    // String.valueOf turns a missing value into "null", so push counts as enabled unless the
    // meta-data is true or the string "true" in any case.
    map.put("pushEnabled", !"true".equalsIgnoreCase(String.valueOf(pushDisabled)));
    map.put("minSdk", applicationInfo.minSdkVersion);
    map.put("targetSdk", applicationInfo.targetSdkVersion);
    map.put("sdkInt", Build.VERSION.SDK_INT);
    // For example a manufacturer "Acme" and model "X1" give "Acme X1".
    map.put("deviceModel", Build.MANUFACTURER + " " + Build.MODEL);

    return map;
  }

  /**
   * Skips null and empty strings so Dart finds the key absent instead of holding an empty value.
   */
  public static void putIfNotEmpty(String key, String value, HashMap<String, Object> map) {
    if (value != null && !value.isEmpty()) {
      map.put(key, value);
    }
  }

  /**
   * Any value that is not a String, such as a stored int under the same key, is treated as absent
   * and returns null.
   */
  public static String getStringValue(String key, Map<String, ?> values) {
    Object value = values.get(key);
    return value instanceof String ? (String) value : null;
  }

  public final HashMap<String, Object> getSavedPreferences() {
    // Copies values stored under the older keys in the "data" preferences into the key names the
    // Flutter side reads, for example "pwd" becomes "password" and "TOKEN" becomes "token".
    Map<String, ?> values = getSharedPreferences("data", MODE_PRIVATE).getAll();
    HashMap<String, Object> map = new HashMap<>();
    putIfNotEmpty("account", getStringValue("account", values), map);
    putIfNotEmpty("password", getStringValue("pwd", values), map);
    putIfNotEmpty("token", getStringValue("TOKEN", values), map);
    putIfNotEmpty("language", getStringValue("Language", values), map);

    Object readAgreement = values.get("READ_AGREEMENT");
    if (readAgreement instanceof Boolean) {
      map.put("readAgreement", readAgreement);
    }

    Object sound = values.get("SOUND");
    if (sound instanceof Boolean) {
      // The stored flag means sound is on, so it is inverted: SOUND true gives monitorMuted false.
      map.put("monitorMuted", !(Boolean) sound);
    }

    Object definitionType = values.get("DEFINITION_TYPE");
    if (definitionType instanceof Number) {
      String definition;
      // Only 0, 1 and 2 map to a definition; any other number leaves the key unset so the older
      // flag below can fill it.
      switch (((Number) definitionType).intValue()) {
        case 0:
          definition = "sd";
          break;
        case 1:
          definition = "hd";
          break;
        case 2:
          definition = "superHd";
          break;
        default:
          definition = null;
          break;
      }
      if (definition != null) {
        map.put("monitorDefinition", definition);
      }
    }
    // The older boolean is used only when DEFINITION_TYPE gave no value; for example
    // DEFINITION_TYPE 5 with DEFINITION true gives "hd".
    if (!map.containsKey("monitorDefinition")) {
      Object legacyDefinition = values.get("DEFINITION");
      if (legacyDefinition instanceof Boolean) {
        map.put("monitorDefinition", (Boolean) legacyDefinition ? "hd" : "sd");
      }
    }

    String moduleStore = getStringValue("module_store", values);
    ArrayList<String> searchHistory = new ArrayList<>();
    if (moduleStore != null && !moduleStore.isEmpty()) {
      try {
        // Text that is not a JSON array throws here and leaves the history empty, so the key is
        // left out.
        JSONArray array = new JSONArray(moduleStore);
        // Keeps at most 10 distinct trimmed, non-empty strings in stored order; for example ["a",
        // " a ", "", 3, "b"] gives ["a", "b"].
        for (int i = 0; i < array.length() && searchHistory.size() < 10; i++) {
          Object item = array.opt(i);
          if (item instanceof String) {
            String keyword = ((String) item).trim();
            if (!keyword.isEmpty() && !searchHistory.contains(keyword)) {
              searchHistory.add(keyword);
            }
          }
        }
      } catch (Exception ignored) {
        // Ignore malformed legacy data.
      }
    }
    if (!searchHistory.isEmpty()) {
      map.put("storeSearchHistory", searchHistory);
    }

    // Reminder dates live in a second preferences file, keyed by a fixed prefix followed by an id.
    Map<String, ?> userInfo =
        getSharedPreferences("local_userinfo", MODE_PRIVATE).getAll();
    HashMap<String, Object> strongReminderDates = new HashMap<>();
    for (Map.Entry<String, ?> entry : userInfo.entrySet()) {
      if (entry.getKey().startsWith("strong_reminder_no_remind_date_")
          && entry.getValue() instanceof String) {
        // The part after the prefix becomes the map key, for example a key ending in " 7" with
        // value " d " gives the entry "7" to "d".
        String removedAt = entry.getKey().substring("strong_reminder_no_remind_date_".length()).trim();
        String noRemindDate = ((String) entry.getValue()).trim();
        if (!removedAt.isEmpty() && !noRemindDate.isEmpty()) {
          strongReminderDates.put(removedAt, noRemindDate);
        }
      }
    }
    if (!strongReminderDates.isEmpty()) {
      map.put("strongReminderDates", strongReminderDates);
    }

    String serverUrl = getStringValue("SERVICE_IP_V1", values);
    // A server is inferred only when none is stored, something else was already found (so a fresh
    // install still returns null) and the package id is exactly the release one.
    if ((serverUrl == null || serverUrl.trim().isEmpty()) && !map.isEmpty()
        && "com.galviren.yqm".equals(getPackageName())) {
      String language = getStringValue("Language", values);
      // An empty or "auto" language falls back to the device locale's language.
      if (language == null || language.isEmpty() || "auto".equals(language)) {
        language = Locale.getDefault().getLanguage();
      }
      // Any language beginning with "zh", in any case, picks the first server; every other
      // language picks the second.
      serverUrl = language.toLowerCase(Locale.ROOT).startsWith("zh")
          ? "https://cn-server.example/"
          : "https://intl-server.example/";
      // Tells the Flutter side that the server was chosen here and not read from storage.
      map.put("serverUrlInferred", Boolean.TRUE);
    }
    putIfNotEmpty("serverUrl", serverUrl, map);
    // An empty result becomes null, so Dart can tell "nothing saved" apart from an empty map.
    return map.isEmpty() ? null : map;
  }

}
