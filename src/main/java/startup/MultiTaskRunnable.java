/*
 * Runnable whose work depends on an integer kind and a loosely typed target that each branch
 * casts. Kind 0 runs a first-frame startup watchdog on a MainActivity, kind 1 shuts down one
 * ExecutorService, kind 2 shuts down a list of them, kind 11 invokes a Function0, and any other
 * kind does nothing. A target of the wrong type for its kind fails with ClassCastException, and
 * checked exceptions such as InterruptedException escape run through sneakyThrow.
 */
package startup;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.galviren.yqm.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;

public final class MultiTaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public MultiTaskRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        try {
            switch (this.kind) {
                case 0:
                    MainActivity mainActivity = (MainActivity) this.target;
                    boolean recoveryAttempted = true;
                    // Does nothing once the first frame has shown, the watchdog has already fired,
                    // or the activity is finishing.
                    if (mainActivity.firstFrameDisplayed || mainActivity.watchdogSuppressed || mainActivity.isFinishing()) {
                        return;
                    }
                    // The flag is set before acting, so any later run of this task returns early.
                    mainActivity.watchdogSuppressed = true;
                    StringBuilder sb = new StringBuilder("First Flutter frame timed out elapsedMs=");
                    // This is the elapsed time since startup; for example, a startTimeMs of 2000
                    // and an elapsedRealtime of 10500 give elapsedMs=8500.
                    sb.append(SystemClock.elapsedRealtime() - mainActivity.startTimeMs);
                    sb.append(" recoveryAttempted=");
                    Intent intent = mainActivity.getIntent();
                    if (intent == null || !intent.getBooleanExtra("com.galviren.yqm.extra.STARTUP_RECOVERY_ATTEMPTED", false)) {
                        recoveryAttempted = false;
                    }
                    sb.append(recoveryAttempted);
                    Log.e("YqmStartup", sb.toString());
                    Intent recoveryIntent = mainActivity.getIntent();
                    // Without an intent or without the extra, this calls restartActivity(true);
                    // with the extra set, the dialog below is shown instead of another restart.
                    if (recoveryIntent == null || !recoveryIntent.getBooleanExtra("com.galviren.yqm.extra.STARTUP_RECOVERY_ATTEMPTED", false)) {
                        mainActivity.restartActivity(true);
                        break;
                    } else if (!mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                        Log.e("YqmStartup", "Showing native startup recovery dialog");
                        new AlertDialog.Builder(mainActivity).setTitle("启动异常").setMessage("页面未能正常加载，请重新启动应用。").setCancelable(true).setOnCancelListener(new CancelFinishListener(mainActivity)).setPositiveButton("重新启动", new DialogButtonListener(mainActivity, 0)).setNegativeButton("退出", new DialogButtonListener(mainActivity, 1)).show();
                        return;
                    } else {
                        return;
                    }
                case 1:
                    ExecutorService executorService = (ExecutorService) this.target;
                    executorService.shutdownNow();
                    // Waits at most one second; the boolean result, whether the executor
                    // terminated, is discarded.
                    executorService.awaitTermination(1, TimeUnit.SECONDS);
                    break;
                case 2:
                    ArrayList arrayList = (ArrayList) this.target;
                    // Interrupts every executor first so they wind down in parallel, then waits up
                    // to one second on each in turn, which bounds the total wait at about one
                    // second per executor.
                    Iterator shutdownIterator = arrayList.iterator();
                    while (shutdownIterator.hasNext()) {
                        ((ExecutorService) shutdownIterator.next()).shutdownNow();
                    }
                    Iterator awaitIterator = arrayList.iterator();
                    while (awaitIterator.hasNext()) {
                        ((ExecutorService) awaitIterator.next()).awaitTermination(1, TimeUnit.SECONDS);
                    }
                    break;
                case 11:
                    ((Function0) this.target).invoke();
                    break;
                default:
                    break;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
