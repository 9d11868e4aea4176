/*
 * Immutable value grouping what is recorded for one execution: a thread list, an
 * Execution.Exception, an ApplicationExitInfo and three payload objects. It is created only
 * through ExecutionBuilder, whose setters store values and whose build() passes them straight to
 * the private constructor. Every field is optional: unlike the exception and lag-payload builders,
 * this one tracks no required properties, and build() never throws. equals and hashCode delegate
 * to each field's own equals and hashCode, so the nested exception and payloads are compared by
 * value.
 */
package com.aliyun.emas.apm.crash.internal.model;

import com.aliyun.emas.apm.crash.internal.model.CrashAnalysisReport.AnrPayload;
import com.aliyun.emas.apm.crash.internal.model.CrashAnalysisReport.ApplicationExitInfo;
import com.aliyun.emas.apm.crash.internal.model.CrashAnalysisReport.FilesPayload;
import com.aliyun.emas.apm.crash.internal.model.CrashAnalysisReport.Session.Event.Application.Execution;

import java.util.List;

final class AutoValueExecution extends Execution {

    /**
     * Raw list that may be null, like every other field here.
     */
    private final List threads;
    private final Execution.Exception exception;
    private final ApplicationExitInfo appExitInfo;
    private final FilesPayload ndkPayload;
    private final AnrPayload anrPayload;
    private final LagPayload lagPayload;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Matches any Execution through its getters; every field is compared null-aware, so two
        // executions whose fields are all null are equal.
        if (obj instanceof Execution) {
            Execution that = (Execution) obj;
            return ((this.threads == null) ? (that.getThreads() == null) : this.threads.equals(that.getThreads()))
                    && ((this.exception == null) ? (that.getException() == null) : this.exception.equals(that.getException()))
                    && ((this.appExitInfo == null) ? (that.getAppExitInfo() == null) : this.appExitInfo.equals(that.getAppExitInfo()))
                    && ((this.ndkPayload == null) ? (that.getNdkPayload() == null) : this.ndkPayload.equals(that.getNdkPayload()))
                    && ((this.anrPayload == null) ? (that.getAnrPayload() == null) : this.anrPayload.equals(that.getAnrPayload()))
                    && ((this.lagPayload == null) ? (that.getLagPayload() == null) : this.lagPayload.equals(that.getLagPayload()));
        }
        return false;
    }

    @Override
    public AnrPayload getAnrPayload() {
        return anrPayload;
    }

    @Override
    public ApplicationExitInfo getAppExitInfo() {
        return appExitInfo;
    }

    @Override
    public Execution.Exception getException() {
        return exception;
    }

    @Override
    public LagPayload getLagPayload() {
        return lagPayload;
    }

    @Override
    public FilesPayload getNdkPayload() {
        return ndkPayload;
    }

    @Override
    public List getThreads() {
        return threads;
    }

    @Override
    public int hashCode() {
        // Same fold as the other value classes: h = (h ^ fieldHash) * 1000003 per field, with 0
        // for null, in the order equals compares them.
        int h = 1000003;
        h ^= (threads == null) ? 0 : threads.hashCode();
        h *= 1000003;
        h ^= (exception == null) ? 0 : exception.hashCode();
        h *= 1000003;
        h ^= (appExitInfo == null) ? 0 : appExitInfo.hashCode();
        h *= 1000003;
        h ^= (ndkPayload == null) ? 0 : ndkPayload.hashCode();
        h *= 1000003;
        h ^= (anrPayload == null) ? 0 : anrPayload.hashCode();
        h *= 1000003;
        h ^= (lagPayload == null) ? 0 : lagPayload.hashCode();
        return h;
    }

    @Override
    public String toString() {
        // Nested values print through their own toString, and null fields print as "null", e.g.
        // "Execution{threads=null, exception=Exception{...}, ...}".
        return "Execution{"
                + "threads=" + threads + ", "
                + "exception=" + exception + ", "
                + "appExitInfo=" + appExitInfo + ", "
                + "ndkPayload=" + ndkPayload + ", "
                + "anrPayload=" + anrPayload + ", "
                + "lagPayload=" + lagPayload + "}";
    }

    /**
     * Private; the builder is its only caller, and nothing is validated.
     */
    private AutoValueExecution(
            List threads,
            Execution.Exception exception,
            ApplicationExitInfo appExitInfo,
            FilesPayload ndkPayload,
            AnrPayload anrPayload,
            LagPayload lagPayload) {
        this.threads = threads;
        this.exception = exception;
        this.appExitInfo = appExitInfo;
        this.ndkPayload = ndkPayload;
        this.anrPayload = anrPayload;
        this.lagPayload = lagPayload;
    }

    /**
     * Fields start null, so any setter left uncalled leaves its property null in the built value.
     */
    public static final class ExecutionBuilder extends Builder {
        private List threads;
        private Execution.Exception exception;
        private ApplicationExitInfo appExitInfo;
        private FilesPayload ndkPayload;
        private AnrPayload anrPayload;
        private LagPayload lagPayload;

        @Override
        public Execution build() {
            // No checks: calling build() with no setters called yields an execution whose six
            // getters all return null. Each call creates a new instance from the builder's current
            // state.
            return new AutoValueExecution(
                    threads,
                    exception,
                    appExitInfo,
                    ndkPayload,
                    anrPayload,
                    lagPayload);
        }

        /**
         * Setters accept null and return this for chaining.
         */
        @Override
        public Builder setAnrPayload(AnrPayload anrPayload) {
            this.anrPayload = anrPayload;
            return this;
        }

        @Override
        public Builder setAppExitInfo(ApplicationExitInfo appExitInfo) {
            this.appExitInfo = appExitInfo;
            return this;
        }

        @Override
        public Builder setException(Execution.Exception exception) {
            this.exception = exception;
            return this;
        }

        @Override
        public Builder setLagPayload(LagPayload lagPayload) {
            this.lagPayload = lagPayload;
            return this;
        }

        @Override
        public Builder setNdkPayload(FilesPayload ndkPayload) {
            this.ndkPayload = ndkPayload;
            return this;
        }

        @Override
        public Builder setThreads(List threads) {
            this.threads = threads;
            return this;
        }
    }

}
