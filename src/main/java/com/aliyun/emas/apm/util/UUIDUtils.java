package com.aliyun.emas.apm.util;

import java.util.UUID;

public final class UUIDUtils {
    private UUIDUtils() {}

    /** A random id, 32 hex digits without dashes. */
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
