/*
 * On run, compares its captured sequence with the TplinkMethodHandler's current loginGeneration.
 * If they differ, it runs doQuery at once. If they match, it asks refreshAuthentication to refresh
 * after delayMs and hands it a QueryRetryCompletion carrying the same flag, sequence, call, result
 * and doQuery.
 */
package com.galviren.camera.monitor;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class SequenceCheckTask implements Runnable {
  public final AuthRetryCallback handler;
  public final MethodChannel.Result result;
  public final MethodCall call;
  public final long sequence;
  public final long delayMs;
  public final boolean flag;
  public final Runnable doQuery;

  public SequenceCheckTask(AuthRetryCallback handler, long sequence, Runnable doQuery, long delayMs, boolean flag, MethodCall call, MethodChannel.Result result) {
    this.handler = handler;
    this.sequence = sequence;
    this.doQuery = doQuery;
    this.flag = flag;
    this.call = call;
    this.result = result;
    this.delayMs = delayMs;
  }

  @Override
  public void run() {
    AuthRetryCallback callback = this.handler;
    TplinkMethodHandler methodHandler = callback.handler;
    // Read when the task runs, not when it was built, so a generation change in between sends the
    // query straight through.
    long expected = methodHandler.loginGeneration;
    Runnable doQuery = this.doQuery;
    // 代次已变化时直接执行 doQuery
    if (sequence != expected) {
      doQuery.run();
      return;
    }
    TplinkAuthSession.Completion retry =
        new QueryRetryCompletion(callback, flag, sequence, call, result, doQuery);
    methodHandler.refreshAuthentication(delayMs, retry);
  }
}
