/*
 * Holds fetched play-token keys by access token in one shared instance. Both methods are
 * synchronized over a plain HashMap, so reads and writes from different threads see each other.
 */
package com.lorreno.opensdk.media;

import java.util.HashMap;
import java.util.Map;

/**
 * The play-token keys the SDK has fetched, by access token.
 */
public final class LCOpenSDK_Strore {
    private static final LCOpenSDK_Strore INSTANCE = new LCOpenSDK_Strore();

    private final Map<String, String> keys = new HashMap<>();

    private LCOpenSDK_Strore() {
    }

    public static LCOpenSDK_Strore getInstance() {
        return INSTANCE;
    }

    public synchronized String getKey(String token) {
        // A null token returns null without a lookup, so a key stored under a null token can never
        // be read back.
        return token == null ? null : keys.get(token);
    }

    public synchronized void setKey(String token, String key) {
        // Storing again for the same token replaces the earlier key.
        keys.put(token, key);
    }
}
