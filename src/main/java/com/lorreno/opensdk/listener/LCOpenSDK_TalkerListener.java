package com.lorreno.opensdk.listener;

/**
 * Events of a talk; each callback does nothing unless overridden. onTalkResult reports the
 * outcome: "4" from the device's audio stream (type 0) once the talk is open, else the error code
 * and where it came from (99 the open API, 0 the device's audio stream). The audio callbacks carry
 * the talk's sound, received and recorded.
 */
public abstract class LCOpenSDK_TalkerListener {
    public void onTalkPlayReady() {
    }

    public void onTalkBegan() {
    }

    public void onTalkResult(String error, int type) {
    }

    public void onAudioReceive(byte[] data, int length, int type, int sampleRate, int bits) {
    }

    public void onAudioRecord(byte[] data, int length, int type, int sampleRate, int bits) {
    }

    public void onDataLength(int length) {
    }
}
