/*
 * Answers a startup trace's pending result with an error, passing the code, message and details
 * through unchanged.
 */
package com.galviren.yqm.pushadapter;

/**
 * Delivers an error result through a startup trace.
 */
public final class ResultErrorTask implements Runnable {

    public final StartupTrace trace;
    public final String code;
    public final String message;
    public final Object details;

    public ResultErrorTask(
            StartupTrace trace,
            String code,
            String message,
            Object details) {
        this.trace = trace;
        this.code = code;
        this.message = message;
        this.details = details;
    }

    @Override
    public final void run() {
        // The stage is logged before the delegate is called, so RESULT_ERROR appears even if the
        // error call throws.
        trace.logStage("RESULT_ERROR");
        trace.delegate.error(code, message, details);
    }
}
