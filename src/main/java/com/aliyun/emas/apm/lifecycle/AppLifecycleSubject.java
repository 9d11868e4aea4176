/*
 * Keeps one process-wide record of activity lifecycle state and sends each lifecycle event to the
 * registered observers. Every notify method forwards its event to a copy of the observer list.
 * Several also update shared state first: the weak list of created activities, the started and
 * total counters, the current resumed activity, and the background flag. Adding or removing an
 * observer goes through ObserverRegistrationTask on the main thread. It takes effect at once on
 * that thread and later from any other thread.
 */
package com.aliyun.emas.apm.lifecycle;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppLifecycleSubject {
    /**
     * Starts true and changes only in notifyForeground and notifyBackground; nothing here derives
     * it from the activity counters.
     */
    private boolean background;
    /**
     * Weak references to created activities in creation order; entries whose activity was
     * collected stay until removeActivityRef passes over them.
     */
    private final List<WeakReference<Activity>> activityRefs;
    private boolean lifecycleAttached;
    private final ArrayList<LifecycleObserver> observers;
    /**
     * Raised on each start and lowered on each stop, so it counts started but not stopped
     * activities; A started, B started, A stopped gives 1. Nothing clamps it at zero.
     */
    private int activeActivityCount;
    /**
     * Only ever raised, once per start event, so one activity started twice counts 2.
     */
    private int totalActivityCount;
    /**
     * Volatile so a read on any thread sees the latest write; weak so holding it does not keep a
     * finished activity alive.
     */
    private volatile WeakReference<Activity> currentActivityRef;

    /**
     * Private so the InstanceHolder instance is the only one; the app counts as background until
     * the first notifyForeground.
     */
    private AppLifecycleSubject() {
        background = true;
        activityRefs = new ArrayList<>();
        lifecycleAttached = false;
        observers = new ArrayList<>();
        activeActivityCount = 0;
        totalActivityCount = 0;
    }

    /**
     * The holder's static field is set when the holder class is first initialized, which the JVM
     * does once without explicit locking.
     */
    public static AppLifecycleSubject getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * From a background thread the observer is added only when the main looper runs the posted
     * task, so events notified before then miss it.
     */
    public void addObserver(LifecycleObserver observer) {
        runOnMainThread(new ObserverRegistrationTask(this, observer, 1));
    }

    /**
     * No duplicate check: adding one observer twice makes it receive every event twice.
     */
    private void addObserverLocked(LifecycleObserver observer) {
        observers.add(observer);
    }

    /**
     * Runs inline on the main thread, so add and remove are synchronous there; otherwise it posts
     * to a new main-looper Handler, and the caller returns before the task runs.
     */
    private void runOnMainThread(Runnable task) {
        if (isMainThread()) {
            task.run();
        } else {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(task);
        }
    }

    public void removeObserver(LifecycleObserver observer) {
        runOnMainThread(new ObserverRegistrationTask(this, observer, 0));
    }

    /**
     * ArrayList.remove drops only the first equal entry and does nothing when the observer is
     * absent.
     */
    private void removeObserverLocked(LifecycleObserver observer) {
        observers.remove(observer);
    }

    private boolean isMainThread() {
        Looper mainLooper = Looper.getMainLooper();
        return mainLooper.getThread() == Thread.currentThread();
    }

    public void notifyActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Tracked before dispatch, so code run by an observer, exitApp included, already sees this
        // activity.
        trackActivity(activity);
        // The observers are copied before the loop, so one added or removed during dispatch (an
        // observer removing itself too) changes only the next event.
        for (LifecycleObserver observer : new ArrayList<>(observers)) {
            observer.onActivityCreated(activity, savedInstanceState);
        }
    }

    public void trackActivity(Activity activity) {
        // No duplicate check: tracking one activity twice stores two entries, and
        // removeActivityRef later drops both.
        activityRefs.add(new WeakReference<>(activity));
    }

    public void notifyActivityPreCreated(Activity activity, Bundle savedInstanceState) {
        for (LifecycleObserver observer : new ArrayList<>(observers)) {
            observer.onActivityPreCreated(activity, savedInstanceState);
        }
    }

    public void notifyActivityStarted(Activity activity) {
        // Counters rise before dispatch, so observers see this activity already counted.
        activeActivityCount++;
        totalActivityCount++;
        for (LifecycleObserver observer : new ArrayList<>(observers)) {
            observer.onActivityStarted(activity);
        }
    }

    public void notifyActivityResumed(Activity activity) {
        // Set before dispatch, so getCurrentActivity returns this activity inside observers'
        // onActivityResumed.
        currentActivityRef = new WeakReference<>(activity);
        for (LifecycleObserver observer : new ArrayList<>(observers)) {
            observer.onActivityResumed(activity);
        }
    }

    public void notifyActivityPrePaused(Activity activity) {
        for (LifecycleObserver observer : new ArrayList<>(observers)) {
            observer.onActivityPrePaused(activity);
        }
    }

    public void notifyForeground(Activity fromActivity) {
        // Changed before dispatch, so isBackground already returns false to observers.
        background = false;
        for (LifecycleObserver observer : new ArrayList<>(observers)) {
            observer.onForeground(fromActivity);
        }
    }

    public void notifyActivityPaused(Activity activity) {
        // Observers run before the current activity is cleared, so getCurrentActivity still
        // returns it during onActivityPaused.
        for (LifecycleObserver observer : new ArrayList<>(observers)) {
            observer.onActivityPaused(activity);
        }
        // The volatile field is read once into a local so the null check and get act on the same
        // reference. It is cleared only if it still points at this activity: if B was resumed
        // before A's pause arrives, B stays current.
        WeakReference<Activity> currentRef = currentActivityRef;
        if (currentRef != null && currentRef.get() == activity) {
            currentActivityRef = null;
        }
    }

    public void notifyActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (LifecycleObserver observer : new ArrayList<>(observers)) {
            observer.onActivitySaveInstanceState(activity, outState);
        }
    }

    public void notifyActivityPreSaveInstanceState(Activity activity, Bundle outState) {
        for (LifecycleObserver observer : new ArrayList<>(observers)) {
            observer.onActivityPreSaveInstanceState(activity, outState);
        }
    }

    public void notifyActivityStopped(Activity activity) {
        // Lowered before dispatch; with one started activity observers of onActivityStopped see 0.
        activeActivityCount--;
        for (LifecycleObserver observer : new ArrayList<>(observers)) {
            observer.onActivityStopped(activity);
        }
    }

    public void notifyBackground(Activity fromActivity) {
        // Set before dispatch, so isBackground already returns true to observers.
        background = true;
        for (LifecycleObserver observer : new ArrayList<>(observers)) {
            observer.onBackground(fromActivity);
        }
    }

    public void notifyActivityDestroyed(Activity activity) {
        // Removed before dispatch, so exitApp run from an observer no longer finishes this
        // activity.
        removeActivityRef(activity);
        for (LifecycleObserver observer : new ArrayList<>(observers)) {
            observer.onActivityDestroyed(activity);
        }
    }

    // Drops the given activity and any references that were already cleared
    public void removeActivityRef(Activity activity) {
        // Iterator.remove avoids the ConcurrentModificationException that removing inside a
        // for-each loop would throw. Matching is by identity, and every matching entry is dropped.
        Iterator<WeakReference<Activity>> iterator = activityRefs.iterator();
        while (iterator.hasNext()) {
            WeakReference<Activity> activityRef = iterator.next();
            Activity ref = activityRef.get();
            if (ref == null || ref == activity) {
                iterator.remove();
            }
        }
    }

    public void markLifecycleAttached() {
        lifecycleAttached = true;
    }

    public boolean hasAttachLifecycle() {
        return lifecycleAttached;
    }

    public boolean isBackground() {
        return background;
    }

    public int getActiveActivityCount() {
        return activeActivityCount;
    }

    public Activity getCurrentActivity() {
        return currentActivityRef != null ? currentActivityRef.get() : null;
    }

    public int getTotalActivityCount() {
        return totalActivityCount;
    }

    public abstract static class InstanceHolder {
        /**
         * The abstract holder cannot be instantiated; its field is created when getInstance first
         * loads the class.
         */
        private static final AppLifecycleSubject instance = new AppLifecycleSubject();

        public static AppLifecycleSubject getInstance() {
            return instance;
        }
    }

    /**
     * These change the list on the caller's thread with no main-thread hop;
     * ObserverRegistrationTask calls them after runOnMainThread has routed it.
     */
    public static void removeObserverSafely(AppLifecycleSubject subject, LifecycleObserver observer) {
        subject.removeObserverLocked(observer);
    }

    public static void addObserverSafely(AppLifecycleSubject subject, LifecycleObserver observer) {
        subject.addObserverLocked(observer);
    }

    public void notifyActivityPostStarted(Activity activity) {
        for (LifecycleObserver observer : new ArrayList<>(observers)) {
            observer.onActivityPostStarted(activity);
        }
    }

    public void notifyActivityPreStopped(Activity activity) {
        for (LifecycleObserver observer : new ArrayList<>(observers)) {
            observer.onActivityPreStopped(activity);
        }
    }

    public void notifyActivityPostResumed(Activity activity) {
        for (LifecycleObserver observer : new ArrayList<>(observers)) {
            observer.onActivityPostResumed(activity);
        }
    }

    public void notifyActivityPostCreated(Activity activity, Bundle savedInstanceState) {
        for (LifecycleObserver observer : new ArrayList<>(observers)) {
            observer.onActivityPostCreated(activity, savedInstanceState);
        }
    }

    public void notifyActivityPostSaveInstanceState(Activity activity, Bundle outState) {
        for (LifecycleObserver observer : new ArrayList<>(observers)) {
            observer.onActivityPostSaveInstanceState(activity, outState);
        }
    }

    public void notifyActivityPreStarted(Activity activity) {
        for (LifecycleObserver observer : new ArrayList<>(observers)) {
            observer.onActivityPreStarted(activity);
        }
    }

    public void notifyActivityPreDestroyed(Activity activity) {
        for (LifecycleObserver observer : new ArrayList<>(observers)) {
            observer.onActivityPreDestroyed(activity);
        }
    }

    public void notifyActivityPostStopped(Activity activity) {
        for (LifecycleObserver observer : new ArrayList<>(observers)) {
            observer.onActivityPostStopped(activity);
        }
    }

    public void notifyActivityPreResumed(Activity activity) {
        for (LifecycleObserver observer : new ArrayList<>(observers)) {
            observer.onActivityPreResumed(activity);
        }
    }

    public void notifyActivityPostPaused(Activity activity) {
        for (LifecycleObserver observer : new ArrayList<>(observers)) {
            observer.onActivityPostPaused(activity);
        }
    }

    public void notifyActivityPostDestroyed(Activity activity) {
        for (LifecycleObserver observer : new ArrayList<>(observers)) {
            observer.onActivityPostDestroyed(activity);
        }
    }

    public void exitApp() {
        // Walks from newest to oldest, so later activities finish first; cleared, finishing or
        // destroyed entries are skipped.
        for (int i = activityRefs.size() - 1; i >= 0; i--) {
            WeakReference<Activity> activityRef = activityRefs.get(i);
            Activity activity = activityRef.get();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                activity.finish();
            }
        }
        // Cleared before the process ends, so the weak references are released even if ending the
        // process does not happen at once.
        activityRefs.clear();

        // Kills the current process by its own pid; System.exit(0) follows as a second way to end
        // it.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
