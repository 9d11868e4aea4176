/*
 * Records Java and native crashes as JSON files and sends lags straight to the reporter. The
 * constructor fixes the order of work. First it lists the .crash files already in the folder and
 * queues them on the executor for sending. Then it installs the uncaught-exception handler, hands
 * the folder to native capture and registers with the lag detector. Because the list is taken
 * first, files written after that point are sent only by a later start. Java and native records
 * share newRecord's common fields and write's file naming, and sendRecords turns each file back
 * into a report.
 */
package com.aliyun.emas.apm.crash.internal;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.aliyun.emas.apm.ApmSession;
import com.aliyun.emas.apm.StartupTime;
import com.aliyun.emas.apm.UserProfile;
import com.aliyun.emas.apm.crash.internal.lag.CrashAnalysisLagComponent;
import com.aliyun.emas.apm.crash.internal.lag.CrashAnalysisLagHandler;
import com.aliyun.emas.apm.crash.internal.lag.GroupLagStackInfo;
import com.aliyun.emas.apm.crash.internal.lag.LagInfo;
import com.aliyun.emas.apm.mem.monitor.ConcurrentCustomKeyStore;
import com.aliyun.emas.apm.report.ReportData;
import com.aliyun.emas.apm.report.Reporter;
import com.aliyun.emas.apm.report.Sdk;
import com.aliyun.emas.apm.util.MemInfoUtils;
import com.aliyun.emas.apm.util.UUIDUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The crash analysis of one start. An uncaught exception is written to the data dir before the
 * previous handler runs (the process is then gone); the records left by earlier starts are sent
 * when the next one begins and deleted once the gateway took them. Native crashes go through the
 * JNI bridge when its library loads. Lags the detector catches are sent at once.
 */
public final class CrashAnalysisController implements CrashAnalysisLagHandler, CrashAnalysisNativeHandler {
    /**
     * Hidden folder under the files dir that holds crash records; native capture gets the same
     * path through prepare.
     */
    private static final String DIR = ".crash-analysis";
    private static final String SUFFIX = ".crash";
    private static final Sdk SDK = new Sdk("1.5.0", "crashAnalysis");

    private final File dir;
    private final Reporter reporter;
    private final ApmSession session;
    private final StartupTime startupTime;
    private final com.aliyun.emas.apm.logger.Logger logger = Logger.getLogger();

    public CrashAnalysisController(Context context, Reporter reporter, ApmSession session,
            StartupTime startupTime, ExecutorService executor, CrashAnalysisNativeComponent nativeComponent,
            CrashAnalysisLagComponent lagComponent) {
        this.dir = new File(context.getFilesDir(), DIR);
        this.reporter = reporter;
        this.session = session;
        this.startupTime = startupTime;
        // If the folder still can't be made, listFiles returns null, which sendRecords treats as
        // nothing to send.
        dir.mkdirs();
        File[] earlier = dir.listFiles((d, name) -> name.endsWith(SUFFIX));
        // earlier is the snapshot taken above, so a crash recorded by the handler installed next
        // never joins this batch. Sending runs on the executor because sendRecords waits on
        // reportSync for each file.
        executor.execute(() -> sendRecords(earlier));
        installHandler();
        // prepare returns false when capture is disabled or the library can't start; Java crash
        // recording and lag reporting work either way.
        if (!nativeComponent.prepare(dir.getPath(), this)) {
            logger.w("native crash capture is off");
        }
        lagComponent.setLagHandler(this);
    }

    private void installHandler() {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // An earlier start's handler of this process is replaced, not chained, so a crash is
        // written once.
        if (previous instanceof RecordingHandler) {
            // Example: with app handler A, the first start installs R1(A). A second start finds
            // R1, takes A out of it and installs R2(A), so A is called once per crash.
            previous = ((RecordingHandler) previous).previous;
        }
        Thread.setDefaultUncaughtExceptionHandler(new RecordingHandler(this, previous));
    }

    /** Writes the crash as a record file; runs on the crashing thread. */
    void record(Thread thread, Throwable throwable) {
        // JSON and IO failures are only logged, so control returns to RecordingHandler, which
        // still chains to the previous handler.
        try {
            JSONObject record = newRecord("java", thread.getName());
            JSONObject exception = new JSONObject();
            exception.put("type", throwable.getClass().getName());
            // org.json's put drops a null value, so a throwable without a message gives a record
            // with no message key.
            exception.put("message", throwable.getMessage());
            exception.put("stack", Log.getStackTraceString(throwable));
            record.put("exception", exception);
            write(record);
        } catch (JSONException | IOException e) {
            logger.e("crash record failed", e);
        }
    }

    @Override
    public void onNativeCaught() {
        try {
            JSONObject record = newRecord("native", Thread.currentThread().getName());
            // .javastack in the crash folder is read only if it exists; its trimmed text goes into
            // the record as javaStack.
            File javaStack = new File(dir, ".javastack");
            if (javaStack.isFile()) {
                record.put("javaStack", new String(Files.readAllBytes(javaStack.toPath()), StandardCharsets.UTF_8).trim());
            }
            write(record);
        } catch (JSONException | IOException e) {
            logger.e("native crash record failed", e);
        }
    }

    @Override
    public void onLagCaught(LagInfo lagInfo) {
        try {
            JSONObject payload = new JSONObject();
            payload.put("startTime", lagInfo.getStartTime());
            payload.put("endTime", lagInfo.getEndTime());
            payload.put("cost", lagInfo.getCost());
            payload.put("threadCost", lagInfo.getThreadCost());
            payload.put("threshold", lagInfo.getThreshold());
            payload.put("interval", lagInfo.getInterval());
            payload.put("stacks", stacksJson(lagInfo.getStacks()));
            payload.put("customKeys", ConcurrentCustomKeyStore.INSTANCE.toJson());
            // The lag's start time is the event time and the lag's own sample rate goes with the
            // report. A JSON failure drops this lag, and nothing is stored for later.
            reporter.report(new ReportData("lag", lagInfo.getStartTime(), startupTime.getEpochMillis(),
                    payload, SDK, null, lagInfo.getSampleRate(), session.getSessionId(), null, null, null,
                    false, null));
        } catch (JSONException e) {
            logger.e("lag report build error", e);
        }
    }

    /**
     * Recursive: each group becomes an object with count, frames and subStacks, and its diverging
     * groups are built the same way. Example: 5 samples sharing frames a, b that split into groups
     * of 3 and 2 give count 5, frames ["a","b"] and two objects in subStacks. A null list gives an
     * empty array, and a group whose put fails is left out.
     */
    private static JSONArray stacksJson(List<GroupLagStackInfo> stacks) {
        JSONArray array = new JSONArray();
        if (stacks == null) {
            return array;
        }
        for (GroupLagStackInfo stack : stacks) {
            JSONObject json = new JSONObject();
            try {
                json.put("count", stack.getCount());
                JSONArray frames = new JSONArray();
                if (stack.getSameStackTraceElements() != null) {
                    for (StackTraceElement element : stack.getSameStackTraceElements()) {
                        frames.put(element.toString());
                    }
                }
                json.put("frames", frames);
                json.put("subStacks", stacksJson(stack.getDifferentStacks()));
            } catch (JSONException e) {
                continue;
            }
            array.put(json);
        }
        return array;
    }

    /**
     * Fields common to Java and native records; time is the crash time and also becomes the file
     * name's prefix in write.
     */
    private JSONObject newRecord(String type, String threadName) throws JSONException {
        JSONObject record = new JSONObject();
        record.put("type", type);
        record.put("time", System.currentTimeMillis());
        record.put("launchTime", startupTime.getEpochMillis());
        record.put("sessionId", session.getSessionId());
        record.put("thread", threadName);
        record.put("customKeys", ConcurrentCustomKeyStore.INSTANCE.toJson());
        JSONObject user = new JSONObject();
        // user stays an empty object when id and nick are both empty or null; if either one is
        // set, a missing other is written as an empty string.
        if (!TextUtils.isEmpty(UserProfile.getUserId()) || !TextUtils.isEmpty(UserProfile.getUserNick())) {
            user.put("id", UserProfile.getUserId() == null ? "" : UserProfile.getUserId());
            user.put("nick", UserProfile.getUserNick() == null ? "" : UserProfile.getUserNick());
        }
        record.put("user", user);
        // Memory info is optional: a RuntimeException only leaves out the memory key.
        try {
            record.put("memory", new MemInfoUtils().getMemInfoJson());
        } catch (RuntimeException e) {
            logger.d("memory info failed", e);
        }
        return record;
    }

    private void write(JSONObject record) throws IOException {
        // Example: time 12345 gives 12345_<uuid>.crash. The UUID keeps two crashes in the same
        // millisecond apart, and the suffix is what the constructor's filter matches.
        File file = new File(dir, record.optLong("time") + "_" + UUIDUtils.getUUID() + SUFFIX);
        try (OutputStream out = new FileOutputStream(file)) {
            // The bytes are synced to disk before the stream closes, because on the Java path the
            // process goes away right after the handler chain.
            out.write(record.toString().getBytes(StandardCharsets.UTF_8));
            ((FileOutputStream) out).getFD().sync();
        }
    }

    /** Sends each record as the user and session it crashed in; a failed send keeps the file. */
    private void sendRecords(File[] files) {
        if (files == null) {
            return;
        }
        for (File file : files) {
            JSONObject record;
            try {
                record = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                logger.e("crash record unreadable: " + file.getName(), e);
                // A file that can't be read or parsed is deleted rather than retried on every
                // start.
                file.delete();
                continue;
            }
            // user, sessionId and launchTime are taken out of the payload and passed as ReportData
            // fields, so the report carries the session and user of the start that crashed, not
            // the current ones. A launchTime that isn't a number becomes null.
            JSONObject user = (JSONObject) record.remove("user");
            String sessionId = (String) record.remove("sessionId");
            Object launchTime = record.remove("launchTime");
            ReportData data = new ReportData("crash", record.optLong("time"),
                    launchTime instanceof Number ? ((Number) launchTime).longValue() : null, record, SDK,
                    null, 1.0f, sessionId, file, null, null, false, user == null ? new JSONObject() : user);
            // Only a successful send deletes the file; otherwise the next start tries it again.
            if (reporter.reportSync(data).getSuccess()) {
                file.delete();
            }
        }
    }

    /**
     * The default handler installed by each start; installHandler reads previous to unwrap an
     * earlier RecordingHandler.
     */
    private static final class RecordingHandler implements Thread.UncaughtExceptionHandler {
        final CrashAnalysisController controller;
        final Thread.UncaughtExceptionHandler previous;

        RecordingHandler(CrashAnalysisController controller, Thread.UncaughtExceptionHandler previous) {
            this.controller = controller;
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            // The record is written before the previous handler runs, since that handler may end
            // the process.
            controller.record(thread, throwable);
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        }
    }
}
