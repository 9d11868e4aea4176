package com.galviren.camera.monitor;

import java.util.HashMap;

/**
 * Starts the storage maps that the device-info probes return.
 */
public final class LogFormatter {

    private LogFormatter() {
    }

    public static final class ResultDispatcher {

        private ResultDispatcher() {
        }

        /** A mutable map holding the one entry; callers add more keys to it. */
        public static HashMap<String, Object> hashMapOf(String key, Object value) {
            HashMap<String, Object> map = new HashMap<>();
            map.put(key, value);
            return map;
        }
    }
}
