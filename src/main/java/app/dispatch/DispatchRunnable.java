/*
 * Packs a deferred action into one Runnable: a kind number and up to three argument objects are
 * stored at construction, and run switches on kind, casts the arguments to the types that branch
 * expects and carries out the call. The branches cover camera surface processing, video capture,
 * audio source setup, WorkManager completion and tag cancellation, Media3 event dispatch, audio
 * track release, a Flutter error reply and calls into several third-party helpers. Instances share
 * no state except what is reached through the argument objects and AudioTrackAudioOutput's static
 * counter and executor. A kind paired with arguments of the wrong types fails with
 * ClassCastException, and only when run executes.
 */
package app.dispatch;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioTrack;
import android.os.Handler;

import androidx.camera.camera2.adapter.CaptureResultAdapter;
import androidx.camera.camera2.impl.CameraCallbackMap;
import androidx.camera.camera2.pipe.RequestMetadata;
import androidx.camera.core.DynamicRange;
import androidx.camera.core.impl.CameraCaptureCallback;
import androidx.camera.core.impl.CameraCaptureFailure;
import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.impl.utils.Threads;
import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.camera.core.processing.SurfaceEdge;
import androidx.camera.core.processing.SurfaceProcessorNode;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;
import androidx.camera.video.VideoCapture;
import androidx.camera.video.internal.audio.AudioSource;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.util.Preconditions;
import androidx.media3.common.Format;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.audio.AudioTrackAudioOutput;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.drm.KeyRequestInfo;
import androidx.media3.exoplayer.video.VideoRendererEventListener;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.work.Logger;
import androidx.work.WorkerParameters;
import androidx.work.impl.ExecutionListener;
import androidx.work.impl.Processor;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkLauncherImpl;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkerWrapper;
import androidx.work.impl.model.WorkGenerationalId;
import androidx.work.impl.model.WorkSpecDao_Impl;
import androidx.work.impl.model.WorkSpecKt;
import androidx.work.impl.utils.CancelWorkRunnable;

import com.alibaba.sdk.android.networkmonitor.o_2;
import com.aliyun.emas.apm.crash.b1;
import com.aliyun.emas.apm.performance.q_2;
import com.ez.basertc.RTCConstant;
import com.ez.ertcengine.ERTCEngine;
import com.ez.ertcengine.impl.ERTCEngineImpl;
import com.ez.player.EZVoiceTalk;
import com.ez.statistics.PingCheckDef;
import com.ez.statistics.PingImp;
import com.fluttercandies.flutter_image_compress.core.ResultHandler;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.util.concurrent.ListenableFuture;
import com.lorreno.opensdk.media.GetServerConfig;
import com.lorreno.opensdk.media.LCOpenSDK_LoginManager;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;

import io.flutter.plugin.common.MethodChannel;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.tika.metadata.Metadata;
import org.apache.tika.parser.external.ExternalParser;

/**
 * Runs one of several deferred actions; {@code kind} selects the action and
 * {@code first}, {@code second} and {@code third} hold its arguments.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Chooses the branch in run. The typed constructors set 25 and 0, and the other constructors
     * take the value from the caller. Any value without its own case, 27 or more or negative, goes
     * to the SurfaceProcessorNode branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    // The callback map is accepted but not kept.
    public DispatchRunnable(CameraCaptureCallback callback, CameraCallbackMap map, RequestMetadata metadata, Object payload, int kind) {
        this.kind = kind;
        this.first = callback;
        this.second = metadata;
        this.third = payload;
    }

    /**
     * This is the general form: each kind casts first, second and third to its own types, so the
     * caller must pass them in the order that kind's case reads them.
     */
    public DispatchRunnable(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                DualSurfaceProcessor dualSurfaceProcessor = (DualSurfaceProcessor) this.first;
                DynamicRange dualDynamicRange = (DynamicRange) this.second;
                Map dualEmptyMap = Collections.EMPTY_MAP;
                CallbackToFutureAdapter.Completer completer = (CallbackToFutureAdapter.Completer) this.third;
                try {
                    // A RuntimeException from e goes to the completer's d instead of escaping run,
                    // so the future built on this completer finishes either way; b(null) is
                    // reached only when e returns normally.
                    dualSurfaceProcessor.a.e(dualDynamicRange);
                    completer.b(null);
                } catch (RuntimeException e) {
                    completer.d(e);
                }
                return;
            case 1:
                DualSurfaceProcessor dualProcessor = (DualSurfaceProcessor) this.first;
                Runnable dualTask = (Runnable) this.second;
                Runnable dualFallbackTask = (Runnable) this.third;
                // The processor's flag f picks which of the two given tasks runs, and exactly one
                // of them runs each time.
                if (dualProcessor.f) {
                    dualTask.run();
                    return;
                } else {
                    dualFallbackTask.run();
                    return;
                }
            case 2:
                VideoCapture.Defaults defaults = VideoCapture.F;
                // The Threads.b() check comes first, with the message shown, so the flag and the
                // builder are touched only after it.
                Preconditions.g(Threads.b(), "Surface update cancellation should only occur on main thread.");
                ((AtomicBoolean) this.first).set(true);
                SessionConfig.Builder builder = (SessionConfig.Builder) this.second;
                builder.o((CameraCaptureCallback) this.third);
                return;
            case 3:
                AudioSource audioSource = (AudioSource) this.first;
                Executor executor = (Executor) this.second;
                AudioSource.AudioSourceCallback audioSourceCallback = (AudioSource.AudioSourceCallback) this.third;
                // Branches on the ordinal of the audio source's g. Ordinal 0 stores the executor
                // and callback, 1 or 2 throw AssertionError, and any higher ordinal returns with
                // nothing stored. For example, ordinal 2 throws, while ordinal 3 leaves j and k as
                // they were.
                int ordinal = audioSource.g.ordinal();
                if (ordinal != 0) {
                    if (ordinal == 1 || ordinal == 2) {
                        throw new AssertionError("The audio recording callback must be registered before the audio source is started.");
                    }
                    return;
                } else {
                    audioSource.j = executor;
                    audioSource.k = audioSourceCallback;
                    return;
                }
            case 4:
                Processor processor = (Processor) this.first;
                ListenableFuture listenableFuture = (ListenableFuture) this.second;
                WorkerWrapper workerWrapper = (WorkerWrapper) this.third;
                String processorTag = Processor.l;
                // A run whose result cannot be read is rescheduled.
                boolean reschedule = true;
                try {
                    reschedule = ((Boolean) listenableFuture.get()).booleanValue();
                } catch (InterruptedException | ExecutionException unused) {
                }
                // The lookup, the removal and the listener calls all happen under processor.k, so
                // they are not interleaved with other code that locks the same object.
                synchronized (processor.k) {
                    WorkGenerationalId generationalId = WorkSpecKt.a(workerWrapper.a);
                    String workSpecId = generationalId.a_3;
                    // This is an identity comparison: b runs only if the wrapper that c returns
                    // for this id is this very workerWrapper, so a different wrapper under the
                    // same id is left in place.
                    if (processor.c(workSpecId) == workerWrapper) {
                        processor.b(workSpecId);
                    }
                    Logger.e().a(Processor.l, processor.getClass().getSimpleName() + " " + workSpecId + " executed; reschedule = " + reschedule);
                    ArrayList listeners = processor.j;
                    // Listeners receive the generational id and the reschedule flag in list order,
                    // and the list size is read once before the loop.
                    int listenerCount = listeners.size();
                    for (int listenerIndex = 0; listenerIndex < listenerCount; listenerIndex++) {
                        ((ExecutionListener) listeners.get(listenerIndex)).c(generationalId, reschedule);
                    }
                }
                return;
            case 5:
                WorkLauncherImpl workLauncherImpl = (WorkLauncherImpl) this.first;
                StartStopToken startStopToken = (StartStopToken) this.second;
                WorkerParameters.RuntimeExtras runtimeExtras = (WorkerParameters.RuntimeExtras) this.third;
                workLauncherImpl.a.f(startStopToken, runtimeExtras);
                return;
            case 6:
                WorkDatabase workDatabase = (WorkDatabase) this.first;
                String tag = (String) this.second;
                WorkManagerImpl workManagerImpl = (WorkManagerImpl) this.third;
                WorkSpecDao_Impl workSpecDao_Impl = (WorkSpecDao_Impl) workDatabase.u();
                workSpecDao_Impl.getClass();
                // The tag is bound as the query's only argument; the result is the ids whose state
                // is outside the listed values and that have a worktag row with this tag.
                RoomSQLiteQuery query = RoomSQLiteQuery.c(1, "SELECT id FROM workspec WHERE state NOT IN (2, 3, 5) AND id IN (SELECT work_spec_id FROM worktag WHERE tag=?)");
                query.d0(1, tag);
                RoomDatabase roomDatabase = workSpecDao_Impl.a;
                roomDatabase.b();
                Cursor cursor = DBUtil.a(roomDatabase, query, false);
                ArrayList arrayList;
                try {
                    arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        arrayList.add(cursor.getString(0));
                    }
                } finally {
                    cursor.close();
                    query.d();
                }
                int workCount = arrayList.size();
                // Each matching id is cancelled in turn through CancelWorkRunnable.a; with no
                // matches the loop does nothing.
                for (int workIndex = 0; workIndex < workCount; workIndex++) {
                    CancelWorkRunnable.a(workManagerImpl, (String) arrayList.get(workIndex));
                }
                return;
            case 7:
                // Kinds 7, 8, 11 to 17 and 22 only forward the three fields, cast to the helper's
                // parameter types, and add no logic of their own.
                MzPushMessageReceiver.a((MzPushMessageReceiver) this.first, (Context) this.second, (Intent) this.third);
                return;
            case 8:
                ((o_2) this.first).b((HttpURLConnection) this.second, (String) this.third);
                return;
            case 9:
                ((CameraCaptureCallback) this.first).b(CameraCallbackMap.k((RequestMetadata) this.second), (CaptureResultAdapter) this.third);
                return;
            case 10:
                ((CameraCaptureCallback) this.first).c(CameraCallbackMap.k((RequestMetadata) this.second), (CameraCaptureFailure) this.third);
                return;
            case 11:
                b1.c((Callable) this.first, (Executor) this.second, (TaskCompletionSource) this.third);
                return;
            case 12:
                q_2.c((q_2) this.first, (com.aliyun.emas.apm.performance.d) this.second, (com.aliyun.emas.apm.performance.o_2) this.third);
                return;
            case 13:
                ERTCEngineImpl.d((ERTCEngineImpl) this.first, (RTCConstant.EnterParam) this.second, (RTCConstant.Scene) this.third);
                return;
            case 14:
                ERTCEngineImpl.b((ERTCEngineImpl) this.first, (RTCConstant.RTCEngineConfig) this.second, (ERTCEngine.OnInitListener) this.third);
                return;
            case 15:
                EZVoiceTalk.a((EZVoiceTalk) this.first, (PingCheckDef.PingCheckRsp[]) this.second, (PingCheckDef.PingCheckReq) this.third);
                return;
            case 16:
                PingImp.b((PingImp) this.first, (PingCheckDef.PingCheckRsp) this.second, (boolean[]) this.third);
                return;
            case 17:
                LCOpenSDK_LoginManager.loginDevices((String) this.first, (List) this.second, (GetServerConfig.ResponseData) this.third);
                return;
            case 18:
                // The dispatcher's listener b receives the new Format and the
                // DecoderReuseEvaluation through m; kind 24 does the same for video through u.
                AudioRendererEventListener audioListener = ((AudioRendererEventListener.EventDispatcher) this.first).b;
                String audioUtilConstant = Util.a_3;
                audioListener.m((Format) this.second, (DecoderReuseEvaluation) this.third);
                return;
            case 19:
                AudioTrack audioTrack = (AudioTrack) this.first;
                Handler handler = (Handler) this.second;
                ListenerSet listenerSet = (ListenerSet) this.third;
                try {
                    // Flush and release run inside try, so the listener notification and the
                    // counter update in finally still happen if either call throws.
                    audioTrack.flush();
                    audioTrack.release();
                    return;
                } finally {
                    // The listener set is notified only while the handler's looper thread is still
                    // alive; otherwise the post is skipped.
                    if (handler.getLooper().getThread().isAlive()) {
                        handler.post(new SwitchRunnable(listenerSet, 27));
                    }
                    // The shared release executor is shut down once no output is left.
                    synchronized (AudioTrackAudioOutput.r) {
                        // For example, with t at 1 the counter becomes 0, so s is shut down and
                        // set to null; with t at 3 it becomes 2 and s keeps running.
                        int remaining = AudioTrackAudioOutput.t - 1;
                        AudioTrackAudioOutput.t = remaining;
                        if (remaining == 0) {
                            ExecutorService executorService = AudioTrackAudioOutput.s;
                            executorService.getClass();
                            executorService.shutdown();
                            AudioTrackAudioOutput.s = null;
                        }
                    }
                }
            case 20:
                ((DrmSessionEventListener) this.second).f(((DrmSessionEventListener.EventDispatcher) this.first).a, ((DrmSessionEventListener.EventDispatcher) this.first).b, (Exception) this.third);
                return;
            case 21:
                DrmSessionEventListener drmSessionEventListener = (DrmSessionEventListener) this.second;
                drmSessionEventListener.getClass();
                drmSessionEventListener.c(((DrmSessionEventListener.EventDispatcher) this.first).a, ((DrmSessionEventListener.EventDispatcher) this.first).b, (KeyRequestInfo) this.third);
                return;
            case 22:
                ExternalParser.c((ExternalParser) this.first, (InputStream) this.second, (Metadata) this.third);
                return;
            case 23:
                MethodChannel.Result result = (MethodChannel.Result) this.first;
                String errorCode = (String) this.second;
                String errorMessage = (String) this.third;
                Handler resultHandler = ResultHandler.c;
                // With a null result nothing is reported; otherwise the Flutter caller gets
                // error(code, message) with no details object.
                if (result != null) {
                    result.error(errorCode, errorMessage, null);
                    return;
                }
                return;
            case 24:
                VideoRendererEventListener videoListener = ((VideoRendererEventListener.EventDispatcher) this.first).b;
                String videoUtilConstant = Util.a_3;
                videoListener.u((Format) this.second, (DecoderReuseEvaluation) this.third);
                return;
            case 25:
                DefaultSurfaceProcessor defaultSurfaceProcessor = (DefaultSurfaceProcessor) this.first;
                DynamicRange defaultDynamicRange = (DynamicRange) this.second;
                Map defaultEmptyMap = Collections.EMPTY_MAP;
                CallbackToFutureAdapter.Completer defaultCompleter = (CallbackToFutureAdapter.Completer) this.third;
                try {
                    // This matches kind 0 but works on a DefaultSurfaceProcessor: a
                    // RuntimeException from e completes the future through d instead of escaping.
                    defaultSurfaceProcessor.a.e(defaultDynamicRange);
                    defaultCompleter.b(null);
                } catch (RuntimeException exception) {
                    defaultCompleter.d(exception);
                }
                return;
            case 26:
                DefaultSurfaceProcessor defaultProcessor = (DefaultSurfaceProcessor) this.first;
                Runnable defaultTask = (Runnable) this.second;
                Runnable defaultFallbackTask = (Runnable) this.third;
                // The DefaultSurfaceProcessor's flag j chooses between the two tasks, as f does in
                // kind 1.
                if (defaultProcessor.j) {
                    defaultTask.run();
                    return;
                } else {
                    defaultFallbackTask.run();
                    return;
                }
            default:
                ((SurfaceProcessorNode) this.first).a((SurfaceEdge) this.second, (Map.Entry) this.third);
                return;
        }
    }

    /**
     * Fixes kind 25, so this processor, range and completer are always handled by the
     * DefaultSurfaceProcessor branch.
     */
    public DispatchRunnable(DefaultSurfaceProcessor processor, DynamicRange dynamicRange, CallbackToFutureAdapter.Completer completer) {
        this.kind = 25;
        Map map = Collections.EMPTY_MAP;
        this.first = processor;
        this.second = dynamicRange;
        this.third = completer;
    }

    /**
     * Fixes kind 0, which is the DualSurfaceProcessor counterpart of the constructor above.
     */
    public DispatchRunnable(DualSurfaceProcessor processor, DynamicRange dynamicRange, CallbackToFutureAdapter.Completer completer) {
        this.kind = 0;
        Map map = Collections.EMPTY_MAP;
        this.first = processor;
        this.second = dynamicRange;
        this.third = completer;
    }
}
