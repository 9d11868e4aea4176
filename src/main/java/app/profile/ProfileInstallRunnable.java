/*
 * Two-step profile install: mode 0 re-posts this runnable in mode 1 onto a new pool, and mode 1
 * calls ProfileInstaller.b there with an executor that runs work inline.
 */
package app.profile;

import android.content.Context;

import androidx.profileinstaller.ProfileInstaller;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

// Mode 0 hands the work to a single background thread, any other mode writes the profile there.
public final class ProfileInstallRunnable implements Runnable {

    public final int mode;
    public final Context context;

    public ProfileInstallRunnable(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                // The pool has zero core threads, at most one thread and a zero keep-alive. It
                // still starts a single worker for the first task, and that worker exits once the
                // unbounded queue is empty, so the executor is never shut down.
                Executor executor = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
                executor.execute(new ProfileInstallRunnable(context, 1));
                break;
            }
            default: {
                Executor executor = new TaskExecutor(0);
                ProfileInstaller.DiagnosticsCallback result = ProfileInstaller.a;
                ProfileInstaller.b(context, executor, result, false);
                break;
            }
        }
    }
}
