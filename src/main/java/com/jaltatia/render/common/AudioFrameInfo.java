package com.jaltatia.render.common;

/**
 * What the audio output last played or filled with silence: its layout, size, duration (ms) and
 * times.
 */
public class AudioFrameInfo {
    public boolean bSilence;
    public int mDuration;
    public int mSamplingFrequency;
    public int mNumberOfBits;
    public int mNumberOfChannels;
    public int mNumberOfSamples;
    public int mLineSize;
    public long mPTS;
    public int mPTSTimescale;
    public long mStartTime;
    public int mStartTimescale;
}
