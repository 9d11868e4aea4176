/*
 * Supplies the single tagged logger that every crash-analysis class logs through.
 */
package com.aliyun.emas.apm.crash.internal;

import com.aliyun.emas.apm.TagLogger;

/** The crash analysis's log. */
public final class Logger {
    private static final com.aliyun.emas.apm.logger.Logger LOGGER = new TagLogger("ApmCrash");

    private Logger() {}

    public static com.aliyun.emas.apm.logger.Logger getLogger() {
        return LOGGER;
    }
}
