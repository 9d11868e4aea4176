/*
 * Provides one shared single-thread executor, so submitted tasks run one at a time in submission
 * order. Its queue is unbounded, so ThreadPoolExecutor rejects tasks only after shutdown, and then
 * the policy 1 handler just logs an error.
 */
package com.meizu.cloud.pushsdk.executor;

import android.util.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import media.threads.NamedThreadFactory;

public class ResponseExecutor implements Executor {
  private final ThreadPoolExecutor executor;

  public abstract static class InstanceHolder {
    private static ResponseExecutor INSTANCE = new ResponseExecutor();

    public static ResponseExecutor getInstance() {
      return INSTANCE;
    }
  }

  public static ResponseExecutor getInstance() {
    return InstanceHolder.getInstance();
  }

  private ResponseExecutor() {
    NamedThreadFactory mThreadFactory = new NamedThreadFactory(2);
    final ExecutorRejectionHandler rejectionHandler = new ExecutorRejectionHandler(1);
    // Keep-alive is zero, but with one core thread and no core timeout the worker stays alive once
    // created.
    executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), mThreadFactory, rejectionHandler);
  }

  /**
   * Returns a new, unstarted thread named ResponseTask that runs the task outside the pool; the
   * caller must start it.
   */
  public static Thread createThread(Runnable task) {
      return newThread(task);
  }

  private static Thread newThread(Runnable task) {
    return new Thread(task, "ResponseTask");
  }


  @Override
  public void execute(Runnable command) {
    executor.execute(command);
  }

  public static void handleRejected(Runnable task, ThreadPoolExecutor executor) {
    logRejected(task, executor);
  }

  private static void logRejected(Runnable task, ThreadPoolExecutor executor) {
    Log.e("ResponseExecutorUtils", "Exceeded ThreadPoolExecutor error");
  }

}
