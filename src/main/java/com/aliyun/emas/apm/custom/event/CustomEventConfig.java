package com.aliyun.emas.apm.custom.event;

/** The gateway's sample rate for one event name. */
public final class CustomEventConfig {
    private final String eventName;
    private final double sampleRate;

    public CustomEventConfig(String eventName, double sampleRate) {
        this.eventName = eventName;
        this.sampleRate = sampleRate;
    }

    public double getSampleRate() {
        return sampleRate;
    }
}
