package com.aliyun.emas.apm.crash;

import com.aliyun.emas.apm.ApmProductOptions;

/** The crash analysis's options: whether native capture may use ptrace (it may unless disabled). */
public final class CrashAnalysisOptions implements ApmProductOptions {
    private final boolean ptraceDisabled;

    public CrashAnalysisOptions(boolean ptraceDisabled) {
        this.ptraceDisabled = ptraceDisabled;
    }

    public boolean isPtraceDisabled() {
        return ptraceDisabled;
    }
}
