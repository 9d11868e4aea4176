package com.galviren.camera.monitor;

/**
 * Texts that carry a numeric SDK code.
 */
public final class LogMessages {

    private LogMessages() {
    }

    public static final class LogMessageBuilder {

        private LogMessageBuilder() {
        }

        /** The prefix followed by the code, e.g. (2004, "SADP_") gives "SADP_2004". */
        public static String formatCode(int code, String prefix) {
            return prefix + code;
        }

        /** The text followed by the code, e.g. (-1, "TP-Link SDK error ") gives "TP-Link SDK error -1". */
        public static String concat(int code, String text) {
            return text + code;
        }
    }
}
