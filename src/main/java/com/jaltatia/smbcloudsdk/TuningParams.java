/*
 * Mutable tuning settings with defaults: a 2000 ms timeout, both indexes at -1 and a threshold of
 * 50. Fields are public.
 */
package com.jaltatia.smbcloudsdk;

/**
 * Tuning参数
 */
public class TuningParams {
    public int timeoutMs;       // 超时时间 ms
    public int startIndex;      // 开始索引
    public int endIndex;        // 结束索引
    public int threshold;       // 阈值

    public TuningParams() {
        timeoutMs = 2000;
        startIndex = -1;
        endIndex = -1;
        threshold = 50;
    }
}
