package app.video.encoder;

import com.lorreno.common.log.LCLogger;

/**
 * Finishes the text that callers build in a StringBuilder; small string and log helpers.
 */
public final class LogMessageBuilder {

    private LogMessageBuilder() {}

    /** Appends value and suffix and returns the builder's whole contents. */
    public static String finishWithInt(int value, String suffix, StringBuilder sb) {
        return sb.append(value).append(suffix).toString();
    }

    /** Appends value and suffix and returns the builder's whole contents. */
    public static String finishWithString(String value, String suffix, StringBuilder sb) {
        return sb.append(value).append(suffix).toString();
    }

    /** The task-queue key of a play window: handle 7 and "PlayWindow" give "7PlayWindow". */
    public static String build(long handle, String suffix) {
        return handle + suffix;
    }

    public static String windowKey(long handle, String suffix) {
        return build(handle, suffix);
    }

    public static String concat2(String a, String b) {
        return a + b;
    }

    /** ("code=", 5) gives "code=5". */
    public static String join(int value, String prefix) {
        return prefix + value;
    }

    public static StringBuilder startBuilder(String s1, String s2, String s3, int value, String s4) {
        return new StringBuilder(s1).append(s2).append(s3).append(value).append(s4);
    }

    public static void logResult(String msg, String tag, boolean value) {
        LCLogger.d(tag, msg + value);
    }

    public static void logFlag(String msg, String tag, boolean value) {
        LCLogger.d(tag, msg + value);
    }
}
