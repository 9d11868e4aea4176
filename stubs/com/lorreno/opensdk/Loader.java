package com.lorreno.opensdk;

/**
 * Stand-in for the SDK's native library loader. The player and P2P stand-ins are Java, so there
 * is nothing to load.
 */
public final class Loader {
    private static boolean loaded;

    private Loader() {
    }

    public static synchronized void init() {
        loaded = true;
    }
}
