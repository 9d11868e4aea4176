package app.video.encoder;

/**
 * Finishes the text that callers build in a StringBuilder.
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
}
