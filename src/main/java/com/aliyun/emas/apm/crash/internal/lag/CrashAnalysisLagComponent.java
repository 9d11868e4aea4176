package com.aliyun.emas.apm.crash.internal.lag;

/** The lag detector as the crash analysis sees it: it tells the handler of each lag. */
public interface CrashAnalysisLagComponent {
    void setLagHandler(CrashAnalysisLagHandler handler);
}
