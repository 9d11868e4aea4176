package com.aliyun.emas.apm.components;

/** Hands out the APM's components by type, creating each on its first request. */
public interface ComponentContainer {
    <T> T get(Class<T> type);
}
