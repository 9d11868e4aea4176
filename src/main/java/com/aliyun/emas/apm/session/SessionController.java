package com.aliyun.emas.apm.session;

import com.aliyun.emas.apm.custom.event.CustomEvent;

/** Keeps the events of the current session on disk and sends them when the session closes. */
public interface SessionController {
    void persistEvent(CustomEvent event, double sampleRate);

    void closeSession();
}
