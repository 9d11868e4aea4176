package com.aliyun.emas.apm.crash.internal.lag;

/** Told of each lag the detector caught (on the detector's thread). */
public interface CrashAnalysisLagHandler {
    void onLagCaught(LagInfo lagInfo);
}
