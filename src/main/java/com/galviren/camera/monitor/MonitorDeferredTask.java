/*
 * Posted work that picks its job by kind. Kind 0 flushes a MonitorDiagnosticLog, with sequence
 * holding that log's generation. Any other kind fails a TP-Link login, with sequence holding the
 * login request id.
 */
package com.galviren.camera.monitor;

import java.util.ArrayList;
import java.util.List;

/**
 * Flushes batched monitor diagnostic events, or reports a failed TP-Link SDK initialization.
 */
public final class MonitorDeferredTask implements Runnable {
  public final int kind;
  public final Object target;
  public final long sequence;

  public MonitorDeferredTask(int kind, Object target, long sequence) {
    this.kind = kind;
    this.target = target;
    this.sequence = sequence;
  }

  @Override
  public final void run() {
    if (kind == 0) {
      MonitorDiagnosticLog log = (MonitorDiagnosticLog) target;
      long taskGeneration = sequence;
      synchronized (log) {
        // A task scheduled under an older generation returns without touching the log, so
        // flushScheduled is cleared only by the flush for the current generation.
        if (taskGeneration != log.generation) {
          return;
        }
        log.flushScheduled = false;
        if (log.sink == null || log.pending.isEmpty()) {
          return;
        }
        // The copy and clear happen under the log's lock, so events added after this wait for the
        // next flush; if the sink throws, this batch is dropped.
        List<Object> batch = new ArrayList<>(log.pending);
        log.pending.clear();
        try {
          log.sink.success(batch);
        } catch (RuntimeException ignored) {
        }
      }
      return;
    }

    TplinkMethodHandler handler = (TplinkMethodHandler) target;
    long requestId = sequence;
    // Ends the login identified by requestId with code -1.
    handler.completeLogin(-1, requestId, "TP-Link SDK initialization failed");
  }
}
