/*
 * Wraps the single required log text of a crash report session as a value object.
 * SessionLogBuilder takes the text through setContent, which rejects null, and build() refuses to
 * construct an instance when the text was never set, so content is never null in an instance.
 */
package com.aliyun.emas.apm.crash.internal.model;

final class SessionLog extends CrashAnalysisReport.Session.Log {
    private final String content;

    private SessionLog(String content) {
        this.content = content;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (o instanceof CrashAnalysisReport.Session.Log) {
            CrashAnalysisReport.Session.Log that = (CrashAnalysisReport.Session.Log) o;
            // A direct equals is enough because content is never null.
            return this.content.equals(that.getContent());
        }
        return false;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public int hashCode() {
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= content.hashCode();
        return h$;
    }

    @Override
    public String toString() {
        return "Log{"
                + "content=" + content
                + "}";
    }

    public static final class SessionLogBuilder extends CrashAnalysisReport.Session.Log.Builder {
        private String content;

        public SessionLogBuilder() {
        }

        @Override
        public CrashAnalysisReport.Session.Log build() {
            // Builds the list of missing names by string concatenation; with content unset, the
            // message reads "Missing required properties: content".
            String missing = "";
            if (content == null) {
                missing += " content";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new SessionLog(
                    this.content);
        }

        @Override
        public CrashAnalysisReport.Session.Log.Builder setContent(String content) {
            // Null fails here rather than later in build().
            if (content == null) {
                throw new NullPointerException("Null content");
            }
            this.content = content;
            return this;
        }

    }

}
