package com.aliyun.emas.apm;

import com.aliyun.emas.apm.util.UUIDUtils;

/** One APM start is one session; reports without their own session id carry this one. */
public final class ApmSession {
    private final String sessionId = UUIDUtils.getUUID();

    public String getSessionId() {
        return sessionId;
    }
}
