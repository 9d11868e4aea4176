package com.galviren.yqm.tools;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List checks, and the lists kept between the screens of one flow (device registration,
 * installation audit), by key; the function grid clears them before such a flow starts.
 */
public final class ListUtils {
    public static final Map<String, List<?>> cache = new HashMap<>();

    private ListUtils() {
    }

    /** True when the list has items and none of them is null or empty text. */
    public static boolean hasItems(List<?> list) {
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (Object item : list) {
            if (item == null || (item instanceof CharSequence && TextUtils.isEmpty((CharSequence) item))) {
                return false;
            }
        }
        return true;
    }

    public static void clearCache() {
        cache.clear();
    }
}
