/*
 * Runs SDK initialization tasks on a named background HandlerThread, one per worker; two shared
 * workers exist with separate thread names. Each task is bracketed with StartupTrace marks for
 * queued, started and returned.
 */
package com.galviren.camera.monitor;

import android.os.Handler;
import android.os.HandlerThread;

final class SdkInitializationWorker {
    public static final SdkInitializationWorker oblatixWorker =
            new SdkInitializationWorker("monitor-hik-oblatix-init");
    public static final SdkInitializationWorker tplinkWorker =
            new SdkInitializationWorker("monitor-tplink-init");

    /**
     * Null until the first runOnWorker call; it is read and written only under this object's lock.
     */
    public Handler handler;
    public final String threadName;

    public SdkInitializationWorker(String threadName) {
        this.threadName = threadName;
    }

    public final void runOnWorker(StartupTrace trace, Runnable task) {
        trace.mark("WORKER_QUEUED");
        Handler executor;
        // The worker thread is started lazily on first use.
        synchronized (this) {
            if (handler == null) {
                HandlerThread thread = new HandlerThread(threadName);
                thread.start();
                handler = new Handler(thread.getLooper());
            }
            executor = handler;
        }
        // Tasks run one at a time, in post order, on the worker's looper thread. If the task
        // throws, WORKER_RETURN is not marked.
        executor.post(() -> {
            trace.mark("WORKER_START");
            task.run();
            trace.mark("WORKER_RETURN");
        });
    }
}
