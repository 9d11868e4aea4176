/*
 * Buffers custom events in line-per-event files and sends them in batches. persistEvent and
 * closeSession only queue work on the executor. The queued tasks share current and currentCount,
 * which track the file being appended to and how many events this start put in it. rotateAndSend
 * seals the current file if it holds any events and sends every other .events file in the folder.
 * send rebuilds a batch from a file's lines and recovers the session id from the file name.
 */
package com.aliyun.emas.apm.custom.event;

import android.content.Context;

import com.aliyun.emas.apm.ApmOptions;
import com.aliyun.emas.apm.ApmSession;
import com.aliyun.emas.apm.StartupTime;
import com.aliyun.emas.apm.logger.Logger;
import com.aliyun.emas.apm.report.ReportData;
import com.aliyun.emas.apm.report.Reporter;
import com.aliyun.emas.apm.report.Sdk;
import com.aliyun.emas.apm.session.SessionController;
import com.aliyun.emas.apm.settings.EventRule;
import com.aliyun.emas.apm.settings.SettingProvider;
import com.aliyun.emas.apm.util.UUIDUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Appends each event to the current session's file (one JSON line per event) in the files dir
 * under the given folder name. A session closes when it holds the rule's record threshold or when
 * the reporter's trigger fires; closing starts a new file and sends every closed file, those left
 * by earlier starts too, deleting each one the gateway took. All file work runs on the executor.
 */
public class CustomEventSessionController implements SessionController {
    private static final String EVENT_ID = "custom_event";
    private static final String SUFFIX = ".events";

    private final File dir;
    private final ApmSession apmSession;
    private final StartupTime startupTime;
    private final Logger logger;
    private final Reporter reporter;
    private final SettingProvider settingProvider;
    private final ExecutorService executor;
    private File current;
    /**
     * Counts only events this start appended; each start opens a new file, so files from earlier
     * starts never count here.
     */
    private int currentCount;

    public CustomEventSessionController(Context context, ApmOptions options, ApmSession apmSession,
            StartupTime startupTime, String folderName, Logger logger, Reporter reporter,
            SettingProvider settingProvider, ExecutorService executor) {
        this.dir = new File(context.getFilesDir(), folderName);
        this.apmSession = apmSession;
        this.startupTime = startupTime;
        this.logger = logger;
        this.reporter = reporter;
        this.settingProvider = settingProvider;
        this.executor = executor;
        this.current = newSessionFile();
    }

    private File newSessionFile() {
        // The name is sessionId_uuid.events; send splits it at the first underscore to recover the
        // session, and the UUID keeps two files of one session apart.
        return new File(dir, apmSession.getSessionId() + "_" + UUIDUtils.getUUID() + SUFFIX);
    }

    @Override
    public void persistEvent(CustomEvent event, double sampleRate) {
        executor.execute(() -> {
            try {
                append(toJson(event, sampleRate));
            } catch (IOException | JSONException e) {
                logger.e("persist custom event failed: " + event.getName(), e);
                // A failed write doesn't count toward the threshold and doesn't trigger a send.
                return;
            }
            EventRule rule = settingProvider.getEventRuleSync("customEvent");
            // The threshold is read for each event, so a changed rule applies from the next event.
            // Example: with threshold 8, the eighth successful append makes currentCount 8, and
            // the file is sealed and sent.
            int threshold = rule instanceof CustomEventRule ? ((CustomEventRule) rule).getRecordThreshold() : 8;
            if (currentCount >= threshold) {
                rotateAndSend();
            }
        });
    }

    @Override
    public void closeSession() {
        // Queued like persistEvent, so current and currentCount are only touched from executor
        // tasks.
        executor.execute(this::rotateAndSend);
    }

    private void append(JSONObject json) throws IOException {
        // The folder is created on the first append, so the constructor does no file work.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // Append mode: each event adds one newline-terminated line to the current file.
        try (OutputStream out = new FileOutputStream(current, true)) {
            out.write((json.toString() + "\n").getBytes(StandardCharsets.UTF_8));
        }
        currentCount++;
    }

    private void rotateAndSend() {
        // Only a file with events is sealed; with a count of 0, current stays the same file.
        if (currentCount > 0) {
            current = newSessionFile();
            currentCount = 0;
        }
        File[] files = dir.listFiles((d, name) -> name.endsWith(SUFFIX));
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Every listed file except the one now receiving events is sent: sealed files of this
            // start, files left by earlier starts, and files whose earlier send failed.
            if (!file.equals(current)) {
                send(file);
            }
        }
    }

    private void send(File file) {
        JSONArray events = new JSONArray();
        try {
            String[] lines = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).split("\n");
            for (String line : lines) {
                // Blank lines are skipped, and a bad line is logged and dropped, so one corrupt
                // event doesn't lose the rest of the file.
                if (!line.isEmpty()) {
                    try {
                        events.put(new JSONObject(line));
                    } catch (JSONException e) {
                        logger.e("skip unreadable custom event line: " + file.getName(), e);
                    }
                }
            }
        } catch (IOException e) {
            logger.e("read custom events failed: " + file.getName(), e);
            // A read failure keeps the file for the next rotation.
            return;
        }
        JSONObject payload = new JSONObject();
        try {
            payload.put("events", events);
        } catch (JSONException e) {
            return;
        }
        // Example: a file named s1_u2.events reports session s1.
        String sessionId = file.getName().substring(0, file.getName().indexOf('_'));
        // The report time is the send time and the launch time is this start's, even for files
        // from earlier starts; per-event sample rates stay in the lines, and the batch itself goes
        // at 1.0.
        ReportData data = new ReportData(EVENT_ID, System.currentTimeMillis(),
                startupTime.getEpochMillis(), payload, new Sdk("2.6.0", "customEvent"), null, 1.0f,
                sessionId, file, null, null, false, null);
        // Only a successful send deletes the file; a failed one is tried again on the next
        // rotation.
        if (reporter.reportSync(data).getSuccess()) {
            file.delete();
        }
    }

    /**
     * org.json rejects NaN and infinite numbers, so such a sample rate or metric throws here and
     * persistEvent drops the event.
     */
    private static JSONObject toJson(CustomEvent event, double sampleRate) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("name", event.getName());
        json.put("time", event.getTime());
        json.put("sampleRate", sampleRate);
        if (event.getDimensions() != null) {
            JSONObject dimensions = new JSONObject();
            for (Map.Entry<String, String> entry : event.getDimensions().entrySet()) {
                // A null value becomes JSONObject.NULL so the key is kept; a plain null would
                // remove it.
                dimensions.put(entry.getKey(), entry.getValue() == null ? JSONObject.NULL : entry.getValue());
            }
            json.put("dimensions", dimensions);
        }
        if (event.getMetrics() != null) {
            JSONObject metrics = new JSONObject();
            for (Map.Entry<String, Double> entry : event.getMetrics().entrySet()) {
                metrics.put(entry.getKey(), entry.getValue() == null ? JSONObject.NULL : entry.getValue());
            }
            json.put("metrics", metrics);
        }
        return json;
    }
}
