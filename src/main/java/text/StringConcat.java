package text;

/**
 * String join used when the device play path is built.
 */
public final class StringConcat {
    private StringConcat() {
    }

    public static String concat2(String a, String b) {
        return a + b;
    }
}
