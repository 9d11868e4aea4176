/*
 * Immutable value describing one exception in a crash report: its type, reason, frames, an
 * optional nested cause, an overflow count, a language and three flags. Instances come only from
 * ExceptionBuilder, because the constructor is private. Callers set fields through its chained
 * setters and then call build(), which checks that the required ones are present. Because causedBy
 * holds another Execution.Exception, equals, hashCode and toString each descend through the whole
 * cause chain.
 */
package com.aliyun.emas.apm.crash.internal.model;

import com.aliyun.emas.apm.crash.internal.model.CrashAnalysisReport.Session.Event.Application.Execution;

import java.util.List;

final class AutoValueException extends Execution.Exception {

    private final String type;
    private final String reason;
    private final List frames;
    /**
     * Next exception in the cause chain, or null when the builder never set one.
     */
    private final Execution.Exception causedBy;
    private final int overflowCount;
    private final String language;
    private final boolean custom;
    private final boolean urgent;
    private final boolean quitApp;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Accepts any Execution.Exception, not only this class, and reads the other side through
        // its getters.
        if (obj instanceof Execution.Exception) {
            Execution.Exception that = (Execution.Exception) obj;
            // type is compared without a null check because build() refuses to create an instance
            // with a null type; the other reference fields are optional and match when both sides
            // are null.
            return (this.type.equals(that.getType()))
                    && ((this.reason == null) ? (that.getReason() == null) : this.reason.equals(that.getReason()))
                    && ((this.frames == null) ? (that.getFrames() == null) : this.frames.equals(that.getFrames()))
                    && ((this.causedBy == null) ? (that.getCausedBy() == null) : this.causedBy.equals(that.getCausedBy()))
                    && (this.overflowCount == that.getOverflowCount())
                    && ((this.language == null) ? (that.getLanguage() == null) : this.language.equals(that.getLanguage()))
                    && (this.custom == that.getCustom())
                    && (this.urgent == that.getUrgent())
                    && (this.quitApp == that.getQuitApp());
        }
        return false;
    }

    @Override
    public Execution.Exception getCausedBy() {
        return causedBy;
    }

    @Override
    public boolean getCustom() {
        return custom;
    }

    @Override
    public List getFrames() {
        return frames;
    }

    @Override
    public String getLanguage() {
        return language;
    }

    @Override
    public int getOverflowCount() {
        return overflowCount;
    }

    @Override
    public boolean getQuitApp() {
        return quitApp;
    }

    @Override
    public String getReason() {
        return reason;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public boolean getUrgent() {
        return urgent;
    }

    @Override
    public int hashCode() {
        // Each field is folded in as h = (h ^ fieldHash) * 1000003, with int overflow wrapping
        // silently. Null fields contribute 0, and booleans contribute 1231 for true and 1237 for
        // false, the values Boolean.hashCode uses. Fields go in the same order equals checks them,
        // so equal instances of this class give the same hash.
        int h = 1000003;
        h ^= this.type.hashCode();
        h *= 1000003;
        h ^= (reason == null) ? 0 : reason.hashCode();
        h *= 1000003;
        h ^= (frames == null) ? 0 : frames.hashCode();
        h *= 1000003;
        h ^= (causedBy == null) ? 0 : causedBy.hashCode();
        h *= 1000003;
        h ^= overflowCount;
        h *= 1000003;
        h ^= (language == null) ? 0 : language.hashCode();
        h *= 1000003;
        h ^= (custom) ? 1231 : 1237;
        h *= 1000003;
        h ^= (urgent) ? 1231 : 1237;
        h *= 1000003;
        h ^= (quitApp) ? 1231 : 1237;
        return h;
    }

    @Override
    public String toString() {
        return "Exception{"
                + "type=" + type + ", "
                + "reason=" + reason + ", "
                + "frames=" + frames + ", "
                + "causedBy=" + causedBy + ", "
                + "overflowCount=" + overflowCount + ", "
                + "language=" + language + ", "
                + "custom=" + custom + ", "
                + "urgent=" + urgent + ", "
                + "quitApp=" + quitApp + "}";
    }

    /**
     * Private, so the builder is the only way in; it stores the arguments as given, with no checks
     * of its own.
     */
    private AutoValueException(
            String type,
            String reason,
            List frames,
            Execution.Exception causedBy,
            int overflowCount,
            String language,
            boolean custom,
            boolean urgent,
            boolean quitApp) {
        this.type = type;
        this.reason = reason;
        this.frames = frames;
        this.causedBy = causedBy;
        this.overflowCount = overflowCount;
        this.language = language;
        this.custom = custom;
        this.urgent = urgent;
        this.quitApp = quitApp;
    }

    /**
     * Mutable collector of field values; build() reads the current state without resetting it, so
     * setters called after a build affect only later builds.
     */
    public static final class ExceptionBuilder extends Builder {
        private String type;
        private String reason;
        private List frames;
        private Execution.Exception causedBy;
        private int overflowCount;
        private String language;
        private boolean custom;
        private boolean urgent;
        private boolean quitApp;
        /**
         * Bitmask of the primitive properties that have been set: 0x1 overflowCount, 0x2 custom,
         * 0x4 urgent, 0x8 quitApp. Primitives default to 0 or false, so without these bits an
         * unset value could not be told from one explicitly set to zero or false.
         */
        private byte initBits = 0;

        @Override
        public Execution.Exception build() {
            // The four bits together equal 0xF; type is checked separately because a null
            // reference already shows it was never set.
            if (initBits == (0x1 | 0x2 | 0x4 | 0x8) && type != null) {
                return new AutoValueException(
                        type,
                        reason,
                        frames,
                        causedBy,
                        overflowCount,
                        language,
                        custom,
                        urgent,
                        quitApp);
            }
            // Otherwise names every missing property. Example: if only setType, setCustom and
            // setUrgent were called, initBits is 0x6 and the message reads "Missing required
            // properties: overflowCount quitApp".
            StringBuilder builder = new StringBuilder("Missing required properties:");
            if (type == null) {
                builder.append(" type");
            }
            if ((initBits & 0x1) == 0) {
                builder.append(" overflowCount");
            }
            if ((initBits & 0x2) == 0) {
                builder.append(" custom");
            }
            if ((initBits & 0x4) == 0) {
                builder.append(" urgent");
            }
            if ((initBits & 0x8) == 0) {
                builder.append(" quitApp");
            }
            throw new IllegalStateException(builder.toString());
        }

        /**
         * causedBy, frames, language and reason are optional: their setters set no bit and accept
         * null.
         */
        @Override
        public Builder setCausedBy(Execution.Exception causedBy) {
            this.causedBy = causedBy;
            return this;
        }

        @Override
        public Builder setCustom(boolean custom) {
            this.custom = custom;
            initBits |= 0x2;
            return this;
        }

        @Override
        public Builder setFrames(List frames) {
            this.frames = frames;
            return this;
        }

        @Override
        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        @Override
        public Builder setOverflowCount(int overflowCount) {
            this.overflowCount = overflowCount;
            initBits |= 0x1;
            return this;
        }

        @Override
        public Builder setQuitApp(boolean quitApp) {
            this.quitApp = quitApp;
            initBits |= 0x8;
            return this;
        }

        @Override
        public Builder setReason(String reason) {
            this.reason = reason;
            return this;
        }

        @Override
        public Builder setType(String type) {
            // Null is refused here, at set time, so build() only sees a null type when setType was
            // never called.
            if (type == null) {
                throw new NullPointerException("Null type");
            }
            this.type = type;
            return this;
        }

        @Override
        public Builder setUrgent(boolean urgent) {
            this.urgent = urgent;
            initBits |= 0x4;
            return this;
        }
    }

}
