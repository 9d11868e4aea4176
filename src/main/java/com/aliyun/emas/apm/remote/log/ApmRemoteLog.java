/*
 * Buffers log lines in one static list shared by all threads and uploads them per module on
 * demand. log filters by the current level and appends, dropping the oldest line at the cap.
 * positiveUploadLog copies a module's lines under the lock, formats them into one text outside it
 * and posts it on the APM executor, then removes exactly those lines, and only when the client
 * returned a result. Lines added during an upload stay for the next one.
 */
package com.aliyun.emas.apm.remote.log;

import android.content.Context;

import com.aliyun.emas.apm.Apm;
import com.ut.device.UTDevice;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

/**
 * The app's remote log: lines at the current level or above are kept in memory (the newest 2000)
 * until an upload posts a module's lines to the gateway. The level starts at INFO.
 */
public final class ApmRemoteLog {
    private static final int MAX_LINES = 2000;
    /**
     * Volatile and read without the lock, so a level change applies to the next line any thread
     * logs.
     */
    private static volatile ApmRemoteLogLevel level = ApmRemoteLogLevel.INFO;
    private static final LinkedList<Line> lines = new LinkedList<>();

    private ApmRemoteLog() {}

    public static void updateLogLevel(ApmRemoteLogLevel logLevel) {
        level = logLevel;
    }

    public static void e(String module, String tag, String message) {
        log(ApmRemoteLogLevel.ERROR, module, tag, message);
    }

    public static void w(String module, String tag, String message) {
        log(ApmRemoteLogLevel.WARN, module, tag, message);
    }

    public static void i(String module, String tag, String message) {
        log(ApmRemoteLogLevel.INFO, module, tag, message);
    }

    public static void d(String module, String tag, String message) {
        log(ApmRemoteLogLevel.DEBUG, module, tag, message);
    }

    private static void log(ApmRemoteLogLevel lineLevel, String module, String tag, String message) {
        // Compares by enum order, most severe lowest: at INFO (2) a DEBUG line (3) is dropped and
        // a WARN line (1) kept.
        if (lineLevel.ordinal() > level.ordinal()) {
            return;
        }
        synchronized (lines) {
            // At the cap the oldest line goes first, so the list stays at 2000 lines or fewer.
            if (lines.size() == MAX_LINES) {
                lines.removeFirst();
            }
            lines.add(new Line(System.currentTimeMillis(), lineLevel, module, tag, message));
        }
    }

    /**
     * Posts the kept lines of the module on the APM's executor and drops them once the gateway took
     * them; does nothing before the remote-log component starts or when there are none.
     */
    public static void positiveUploadLog(String module) {
        RemoteLogClient client = Apm.getComponent(RemoteLogClient.class);
        Context context = Apm.getComponent(Context.class);
        ExecutorService executor = Apm.getComponent(ExecutorService.class);
        if (client == null || context == null || executor == null) {
            return;
        }
        List<Line> taken = new ArrayList<>();
        synchronized (lines) {
            for (Line line : lines) {
                // TextUtils.equals also matches a null module to a null module.
                if (android.text.TextUtils.equals(line.module, module)) {
                    taken.add(line);
                }
            }
        }
        if (taken.isEmpty()) {
            return;
        }
        StringBuilder content = new StringBuilder();
        // A fresh formatter per call, as SimpleDateFormat is not thread-safe; times print in the
        // device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        for (Line line : taken) {
            content.append(format.format(new Date(line.time))).append(' ').append(line.level.name())
                    .append(' ').append(line.module).append(' ').append(line.tag).append(' ')
                    .append(line.message).append('\n');
        }
        executor.execute(() -> {
            RemoteLogResult result = client.sendMsg(new RemoteLogMessage(UTDevice.getUtdid(context), content.toString()));
            // A null result leaves the lines in place for a later upload.
            if (result != null) {
                synchronized (lines) {
                    for (Iterator<Line> it = lines.iterator(); it.hasNext(); ) {
                        // Line does not override equals, so this matches the very objects sent;
                        // lines already pushed out by the cap find no match.
                        if (taken.contains(it.next())) {
                            it.remove();
                        }
                    }
                }
            }
        });
    }

    private static final class Line {
        final long time;
        final ApmRemoteLogLevel level;
        final String module;
        final String tag;
        final String message;

        Line(long time, ApmRemoteLogLevel level, String module, String tag, String message) {
            this.time = time;
            this.level = level;
            this.module = module;
            this.tag = tag;
            this.message = message;
        }
    }
}
