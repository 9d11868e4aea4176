package com.galviren.yqm.start;

import android.media.MediaCodecInfo;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import java.nio.ByteBuffer;

import org.jcodec.codecs.h264.H264Decoder;
import org.jcodec.common.model.Picture;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

/**
 * The phone's video decoder for the start: a plain H.264 (video/avc) decoder, listed among the
 * phone's codecs, so that a player (ExoPlayer's MediaCodec renderer) finds it and plays the takes
 * the phone writes. Each access unit the player queues (Annex-B NAL units, as its extractor hands
 * them) is really decoded, with jcodec's H.264 decoder, into a YUV420 planar frame (Y, then U, then
 * V, cropped to the picture's size) in the output buffer. The sequence and picture parameter sets
 * arrive apart, as the format's codec-specific data (csd-0, csd-1) at configure: they go before
 * each access unit, so a frame decodes after a flush or seek as well as at the start.
 */
final class VideoDecoder implements ShadowMediaCodec.CodecConfig.Codec {
    /** The decoder's name among the phone's codecs (a software decoder, as Android's own are). */
    static final String NAME = "c2.start.avc.decoder";
    /** The largest picture it decodes: VGA, which the phone's takes (160 by 120) fit. */
    private static final int MAX_WIDTH = 640;
    private static final int MAX_HEIGHT = 480;
    /** A YUV420 frame of the largest picture: the size of each input and output buffer. */
    private static final int FRAME = MAX_WIDTH * MAX_HEIGHT * 3 / 2;

    /** jcodec's decoder, kept across configures (an IDR frame, where a take or a seek starts, resets it). */
    private final H264Decoder decoder = new H264Decoder();
    /** The parameter sets of the stream configured (csd-0 and csd-1, Annex-B). */
    private byte[] parameterSets = new byte[0];
    /** The planes jcodec decodes into, sized for the largest picture (whole macroblocks). */
    private final byte[][] planes = new byte[][] {
            new byte[MAX_WIDTH * (MAX_HEIGHT + 16)],
            new byte[MAX_WIDTH * (MAX_HEIGHT + 16) / 4],
            new byte[MAX_WIDTH * (MAX_HEIGHT + 16) / 4]};

    /** Lists the decoder among the phone's codecs and gives MediaCodec its decoding. */
    static void install() {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC);
        format.setString("size-range", "16x16-" + MAX_WIDTH + "x" + MAX_HEIGHT);
        CodecCapabilities capabilities = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(format)
                .setProfileLevels(new CodecProfileLevel[] {
                        level(CodecProfileLevel.AVCProfileConstrainedBaseline),
                        level(CodecProfileLevel.AVCProfileBaseline),
                        level(CodecProfileLevel.AVCProfileMain)})
                .setColorFormats(new int[] {
                        CodecCapabilities.COLOR_FormatYUV420Planar, CodecCapabilities.COLOR_FormatYUV420Flexible})
                .build();
        MediaCodecInfo info = MediaCodecInfoBuilder.newBuilder()
                .setName(NAME)
                .setIsSoftwareOnly(true)
                .setCapabilities(capabilities)
                .build();
        ShadowMediaCodecList.addCodec(info);
        ShadowMediaCodec.addDecoder(NAME, new ShadowMediaCodec.CodecConfig(FRAME, FRAME, new VideoDecoder()));
    }

    /** A profile up to level 4.1 (jcodec writes Baseline at level 4.0: ExoPlayer's avc1.420028). */
    private static CodecProfileLevel level(int profile) {
        CodecProfileLevel level = new CodecProfileLevel();
        level.profile = profile;
        level.level = CodecProfileLevel.AVCLevel41;
        return level;
    }

    /** Keeps the stream's parameter sets (csd-0: SPS, csd-1: PPS) as they are now. */
    @Override
    public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
        ByteBuffer sps = format.getByteBuffer("csd-0");
        ByteBuffer pps = format.getByteBuffer("csd-1");
        int spsSize = sps == null ? 0 : sps.remaining();
        int ppsSize = pps == null ? 0 : pps.remaining();
        byte[] sets = new byte[spsSize + ppsSize];
        if (sps != null) {
            sps.duplicate().get(sets, 0, spsSize);
        }
        if (pps != null) {
            pps.duplicate().get(sets, spsSize, ppsSize);
        }
        synchronized (this) {
            parameterSets = sets;
        }
    }

    /**
     * Decodes the access unit in {@code in} (Annex-B) into a YUV420 planar frame in {@code out};
     * an empty input (the end of the stream) gives an empty output.
     */
    @Override
    public synchronized void process(ByteBuffer in, ByteBuffer out) {
        if (!in.hasRemaining()) {
            return;
        }
        ByteBuffer unit = ByteBuffer.allocate(parameterSets.length + in.remaining());
        unit.put(parameterSets).put(in).flip();
        Picture frame = decoder.decodeFrame(unit, planes);
        if (frame == null) {
            return;
        }
        int left = frame.getCrop() == null ? 0 : frame.getCrop().getX();
        int top = frame.getCrop() == null ? 0 : frame.getCrop().getY();
        for (int plane = 0; plane < 3; plane++) {
            int shift = plane == 0 ? 0 : 1;
            int width = frame.getCroppedWidth() >> shift;
            int height = frame.getCroppedHeight() >> shift;
            int stride = frame.getPlaneWidth(plane);
            byte[] data = frame.getPlaneData(plane);
            for (int y = 0; y < height; y++) {
                int row = ((top >> shift) + y) * stride + (left >> shift);
                for (int x = 0; x < width; x++) {
                    // jcodec's samples are signed (centred on 0), a frame's bytes 0 to 255
                    out.put((byte) (data[row + x] + 128));
                }
            }
        }
    }
}
