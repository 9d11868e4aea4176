/*
 * Plays one complete PCM clip through an Android AudioTrack in static mode and tells a listener
 * when the last frame has played. Callers chain setPCMBytes, and optionally setAudioParams and
 * setListener, and then call start. start chooses the channel and encoding constants, creates a
 * track sized to the whole clip, writes the clip, sets a marker at its final frame and begins
 * playback. pause, play, rePlay and release then act on that track, and each does nothing while no
 * track exists.
 */
package com.jaltatia.smbcloudsdk.media;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.jaltatia.smbcloudsdk.util.SMBCloudSDKLog;

public class AudioTrackStatic {
    private static final String TAG = AudioTrackStatic.class.getSimpleName();
    public static final int AUDIO_REDUNDANCE = 300;

    public interface AudioTrackStaticListener {
        void onFinish();
    }

    private byte[] pcmBytes;
    /**
     * Defaults are 16000 Hz, 16-bit, mono.
     */
    private int sampleRate = 16000;
    private int bitDepth = 16;
    private int channelCount = 1;
    private AudioTrack audioTrack;
    private AudioTrackStaticListener listener;

    /**
     * Takes effect at the next start; rePlay also reads bitDepth, so changing it after start moves
     * the marker.
     */
    public AudioTrackStatic setAudioParams(int sampleRate, int bitDepth, int channelCount) {
        this.sampleRate = sampleRate;
        this.bitDepth = bitDepth;
        this.channelCount = channelCount;
        return this;
    }

    public AudioTrackStatic setListener(AudioTrackStaticListener l) {
        this.listener = l;
        return this;
    }

    /**
     * Must be set before start, which reads its length; a null array makes start throw
     * NullPointerException.
     */
    public AudioTrackStatic setPCMBytes(byte[] pcmBytes) {
        this.pcmBytes = pcmBytes;
        return this;
    }

    public void pause() {
        if (audioTrack != null) {
            audioTrack.pause();
        }
    }

    public void play() {
        if (audioTrack != null) {
            audioTrack.play();
        }
    }

    /**
     * 从前重播
     */
    public void rePlay() {
        // Pausing first matters because reloadStaticData can only rewind a paused or stopped
        // static track.
        if (audioTrack != null) {
            audioTrack.pause();
            audioTrack.reloadStaticData();

            // 每帧字节数为 位深/8 × 通道数，AudioTrack 用帧数表示位置，因此转换为帧计数，用于 onMarkerReached 通知
            int frames = pcmBytes.length / (bitDepth / 8 * audioTrack.getChannelCount());
            // Example: 32000 bytes of 16-bit mono gives 32000 / (2 × 1) = 16000 frames, so the
            // marker fires after one second at 16000 Hz.
            audioTrack.setNotificationMarkerPosition(frames);

            audioTrack.play();
        }
    }

    public void release() {
        if (audioTrack != null) {
            // Clearing the field turns later pause, play and rePlay calls into no-ops.
            audioTrack.release();
            audioTrack = null;
        }
    }

    /**
     * Returns false only when the AudioTrack constructor throws IllegalArgumentException; any
     * other exception propagates.
     */
    public boolean start() {
        // 配置音频通道（单通道或多通道）
        int channelConfig;
        switch (channelCount) {
            case 1:
                channelConfig = AudioFormat.CHANNEL_OUT_MONO;
                break;
            case 2:
                channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
                break;
            default:
                // For any other channel count the frame math below still works, because it asks
                // the track for its real channel count.
                channelConfig = AudioFormat.CHANNEL_OUT_DEFAULT;
                break;
        }

        // 配置音频编码位数
        int audioFormat;
        switch (bitDepth) {
            case 8:
                audioFormat = AudioFormat.ENCODING_PCM_8BIT;
                break;
            case 16:
                audioFormat = AudioFormat.ENCODING_PCM_16BIT;
                break;
            default:
                audioFormat = AudioFormat.ENCODING_PCM_16BIT;
                // Forcing the field to 16 keeps the later frame math, here and in rePlay,
                // consistent with the encoding and never dividing by zero.
                bitDepth = 16;
                break;
        }

        int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        try {
            // In static mode the buffer must hold the whole clip, so its size is the clip length.
            audioTrack = new AudioTrack(
                            AudioManager.STREAM_MUSIC, sampleRate, channelConfig,
                            audioFormat, pcmBytes.length, AudioTrack.MODE_STATIC);
        } catch (IllegalArgumentException e) {
            SMBCloudSDKLog.d(TAG, "" + e);
            audioTrack = null;
            return false;
        }

        // The listener field is read when the marker is reached, so a later setListener call still
        // takes effect.
        audioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
            @Override
            public void onPeriodicNotification(AudioTrack audioTrack) {

            }

            @Override
            public void onMarkerReached(AudioTrack audioTrack) {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
        // A static track needs its data written before play.
        audioTrack.write(pcmBytes, 0, pcmBytes.length);

        // 每帧字节数为 位深/8 × 通道数，AudioTrack 用帧数表示位置，因此转换为帧计数，用于 onMarkerReached 通知
        int frames = pcmBytes.length / (bitDepth / 8 * audioTrack.getChannelCount());
        // The marker sits on the last frame, so onFinish fires once the whole clip has played.
        audioTrack.setNotificationMarkerPosition(frames);
        audioTrack.play();

        return true;
    }
}
