package com.jaltatia.render.common;

/**
 * Where the renderer is in a stream: the last video and audio PTS, their time scale
 * (numerator/denominator) and the audio still buffered (ms).
 */
public class RenderPlayInfo {
    public final long videoPts;
    public final long audioPts;
    public final int numerator;
    public final int denominator;
    public final long bufferDurationMs;

    public RenderPlayInfo(long videoPts, long audioPts, int numerator, int denominator, long bufferDurationMs) {
        this.videoPts = videoPts;
        this.audioPts = audioPts;
        this.numerator = numerator;
        this.denominator = denominator;
        this.bufferDurationMs = bufferDurationMs;
    }
}
