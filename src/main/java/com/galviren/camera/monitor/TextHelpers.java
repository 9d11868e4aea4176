package com.galviren.camera.monitor;

/**
 * Starts log lines that callers finish with more appends.
 */
public final class TextHelpers {

    private TextHelpers() {
    }

    public static final class Concat {

        private Concat() {
        }

        /** A builder holding the three parts in order. */
        public static StringBuilder builderOf(String first, String second, String third) {
            return new StringBuilder(first).append(second).append(third);
        }
    }
}
