/*
 * Routes tasks that a ThreadPoolExecutor rejects according to the integer policy fixed at
 * construction. Policy 0 goes to IOExecutor's rejection logging, 1 goes to ResponseExecutor's, and
 * any other value logs a CameraExecutor warning.
 */
package com.meizu.cloud.pushsdk.executor;

import androidx.camera.core.CameraExecutor;
import androidx.camera.core.Logger;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;

public final class ExecutorRejectionHandler implements RejectedExecutionHandler {
  public final int policy;

  public ExecutorRejectionHandler(int policy) {
    this.policy = policy;
  }

  @Override
  public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
    // No branch runs, retries or requeues the task, so a rejected task is dropped after it is
    // logged.
    switch (this.policy) {
      case 0:
        IOExecutor.handleRejected(runnable, executor);
        break;
      case 1:
        ResponseExecutor.handleRejected(runnable, executor);
        break;
      default:
        ThreadFactory threadFactory = CameraExecutor.c;
        Logger.k("CameraExecutor", "A rejected execution occurred in CameraExecutor!");
        break;
    }
  }
}
