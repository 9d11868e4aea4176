package com.galviren.camera.monitor;

import java.util.HashMap;

/**
 * Builds the maps that the monitor handlers send to Dart as events or error details.
 */
public final class EventPayloadBuilder {

    private EventPayloadBuilder() {
    }

    public static final class ResultDispatcher {

        private ResultDispatcher() {
        }

        /** A mutable map holding the one entry; callers add more keys to it. */
        public static HashMap<String, Object> mapOf(String key, Object value) {
            HashMap<String, Object> map = new HashMap<>();
            map.put(key, value);
            return map;
        }

        /** A mutable map holding the one entry; callers add more keys to it. */
        public static HashMap<String, Object> hashMapOf(String key, Object value) {
            return mapOf(key, value);
        }

        /** Appends the four parts in order. */
        public static void appendAll(StringBuilder builder, String first, String second, String third, String fourth) {
            builder.append(first).append(second).append(third).append(fourth);
        }
    }
}
