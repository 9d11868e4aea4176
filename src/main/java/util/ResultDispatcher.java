package util;

import java.util.HashMap;

/**
 * Builds the maps that native code hands back to Dart.
 */
public final class ResultDispatcher {

    private ResultDispatcher() {}

    public static HashMap<String, Object> hashMapOf(String key1, Object value1, String key2, Object value2) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(key1, value1);
        map.put(key2, value2);
        return map;
    }
}
