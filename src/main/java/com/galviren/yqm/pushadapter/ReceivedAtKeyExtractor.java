/*
 * Gives an inbox event's receivedAt value as a long sort key; optLong yields 0 when the key is
 * absent.
 */
package com.galviren.yqm.pushadapter;

import java.util.function.ToLongFunction;

import org.json.JSONObject;

/** Reads an inbox event's receivedAt timestamp. */
public final class ReceivedAtKeyExtractor implements ToLongFunction {
    @Override
    public final long applyAsLong(Object event) {
        return ((JSONObject) event).optLong("receivedAt");
    }
}
