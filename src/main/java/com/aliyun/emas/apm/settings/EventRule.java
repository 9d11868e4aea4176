package com.aliyun.emas.apm.settings;

/**
 * The gateway's rule for one kind of event: whether it is collected and at which sample rate.
 * SettingsController fills these two; a product's transform reads the rest.
 */
public class EventRule {
    private boolean enable;
    private float sampleRate;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public float getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(float sampleRate) {
        this.sampleRate = sampleRate;
    }
}
