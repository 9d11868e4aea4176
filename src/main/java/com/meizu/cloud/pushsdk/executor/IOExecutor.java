/*
 * Provides one shared executor backed by a thread pool that adds threads on demand and shrinks to
 * zero threads when idle. Tasks are never queued. When every thread is busy and the cap is
 * reached, the policy 0 rejection handler logs an error and the task is dropped.
 */
package com.meizu.cloud.pushsdk.executor;

import android.util.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class IOExecutor implements Executor{
  private final ThreadPoolExecutor executor;

  /**
   * The holder class is initialised only on first access, so the pool is built when getInstance is
   * first called.
   */
  public abstract static class InstanceHolder {
    private static IOExecutor INSTANCE = new IOExecutor();

    public static IOExecutor getInstance() {
      return INSTANCE;
    }
  }

  public static IOExecutor getInstance() {
    return InstanceHolder.getInstance();
  }

  private IOExecutor(){
    // The cap is the processor count divided by 0.2, roughly five threads per core: 4 cores gives
    // 4 / 0.19999999999999996 = 20.000000000000004, which truncates to 20.
    int maxPoolSize = (int) (Runtime.getRuntime().availableProcessors() / (1 - 0.8));
    if (maxPoolSize < 0) {
      maxPoolSize = 10;
    }
    final ExecutorRejectionHandler rejectionHandler = new ExecutorRejectionHandler(0);
    ThreadFactory mThreadFactory = new ThreadFactory() {
      private AtomicInteger threadCount = new AtomicInteger(0);

      @Override
      public Thread newThread(Runnable r) {
        // Wraps the counter back to 0 before it can overflow, so thread names never turn negative.
        if (threadCount.get() == Integer.MAX_VALUE) {
          threadCount.set(0);
        }
        return new Thread(r,"IOTask#"+threadCount.getAndIncrement());
      }
    };
    // Core size 0 with a SynchronousQueue means each task needs an idle thread or a new one, and
    // idle threads end after 30 seconds.
    executor =
        new ThreadPoolExecutor(
            0,
            maxPoolSize,
            30L,
            TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(),
            mThreadFactory,
            rejectionHandler);
  }

  @Override
  public void execute(Runnable command) {
    executor.execute(command);
  }

  public static void handleRejected(Runnable task, ThreadPoolExecutor executor) {
    logRejected(task, executor);
  }

  private static void logRejected(Runnable task, ThreadPoolExecutor executor) {
    Log.e("IOExecutorUtils", "Exceeded ThreadPoolExecutor pool size");
  }



}
