package com.aliyun.emas.apm.logger;

/**
 * The APM's log: one method per level, each with an optional Throwable; child loggers add a name
 * to the tag.
 */
public interface Logger {
    void v(String msg);

    void d(String msg);

    void i(String msg);

    void w(String msg);

    void e(String msg);

    void v(String msg, Throwable throwable);

    void d(String msg, Throwable throwable);

    void i(String msg, Throwable throwable);

    void w(String msg, Throwable throwable);

    void e(String msg, Throwable throwable);

    Logger getLogger(String name);
}
