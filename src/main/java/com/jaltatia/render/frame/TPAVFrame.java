package com.jaltatia.render.frame;

import java.nio.ByteBuffer;

/**
 * One decoded audio or video frame. The native side owns it and is reached through its pointer;
 * these fields mirror what it reports, and syncToNative hands changed fields back.
 */
public class TPAVFrame {
    private long nativeAVFramePointer;

    /** Video: pixel format and size. */
    public int format;
    public int width;
    public int height;

    /** Audio: the samples, their layout and their byte count. */
    public ByteBuffer audioStream;
    public int linesize;
    public int numberOfBits;
    public int numberOfChannels;
    public int numberSamples;
    public int samplingFrequency;

    /** Presentation time in ptsTimeScale units, wall-clock time (utc) and render time in timeScale units. */
    public long pts;
    public int ptsTimeScale;
    public long utc;
    public long time;
    public int timeScale;

    public TPAVFrame() {
    }

    public TPAVFrame(long nativeAVFramePointer) {
        this.nativeAVFramePointer = nativeAVFramePointer;
    }

    public long getNativeAVFramePointer() {
        return nativeAVFramePointer;
    }

    /**
     * Makes this frame refer to the same native frame as another, with its values.
     */
    public void RefFrom(TPAVFrame other) {
        nativeAVFramePointer = other.nativeAVFramePointer;
        format = other.format;
        width = other.width;
        height = other.height;
        audioStream = other.audioStream;
        linesize = other.linesize;
        numberOfBits = other.numberOfBits;
        numberOfChannels = other.numberOfChannels;
        numberSamples = other.numberSamples;
        samplingFrequency = other.samplingFrequency;
        pts = other.pts;
        ptsTimeScale = other.ptsTimeScale;
        utc = other.utc;
        time = other.time;
        timeScale = other.timeScale;
    }

    /**
     * Hands the fields changed on this side back to the native frame.
     */
    public native void syncToNative();
}
