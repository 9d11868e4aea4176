package com.galviren.yqm.start;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import org.jcodec.api.FrameGrab;
import org.jcodec.api.JCodecException;
import org.jcodec.common.DemuxerTrack;
import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.io.ByteBufferSeekableByteChannel;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Rect;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.jcodec.scale.ColorUtil;
import org.jcodec.scale.Transform;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * The phone's media retriever (MediaMetadataRetriever's shadow in the start): it reads the MP4 file
 * it is given (a path, a file or content address, or a file descriptor) as a phone's does, with
 * jcodec. Its metadata (duration, video width and height, rotation, tracks, frame count, mime type)
 * comes from the file's video track, and a frame asked for at a time is decoded from the file (the
 * sync frame before, after or closest to it, or the closest frame, as the option says; with no time,
 * the first) into an ARGB_8888 bitmap of the video's size. A source that is not a readable MP4 with
 * a video track leaves it knowing only what Robolectric's retriever was given (addFrame,
 * addMetadata): nothing, in the start. A take the recorder or the camera app wrote and each copy
 * the app makes of one (the FFmpeg stand-in's watermarked file) read the same. AppStart lists it
 * among its shadows, so the tests keep Robolectric's retriever.
 */
@Implements(MediaMetadataRetriever.class)
public final class Retriever extends ShadowMediaMetadataRetriever {
    /** The video set as source, or null when it is not a readable MP4 with a video track. */
    private Video video;

    @Implementation
    @Override
    protected void setDataSource(String path) {
        super.setDataSource(path);
        File file = new File(path);
        video = file.isFile() ? Video.read(() -> NIOUtils.readableChannel(file)) : null;
    }

    @Implementation
    @Override
    protected void setDataSource(Context context, Uri uri) {
        super.setDataSource(context, uri);
        byte[] bytes;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bytes = in == null ? null : in.readAllBytes();
        } catch (IOException | RuntimeException e) {
            bytes = null;
        }
        video = bytes == null ? null : Video.read(bytes);
    }

    /** Also setDataSource(FileDescriptor), which passes the whole file. The descriptor stays open. */
    @Implementation
    @Override
    protected void setDataSource(FileDescriptor fd, long offset, long length) {
        super.setDataSource(fd, offset, length);
        byte[] bytes;
        try {
            FileChannel channel = new FileInputStream(fd).getChannel();
            ByteBuffer buffer = ByteBuffer.allocate((int) Math.max(0,
                    Math.min(Math.min(length, channel.size() - offset), Integer.MAX_VALUE - 8)));
            int read;
            do {
                read = channel.read(buffer, offset + buffer.position());
            } while (read > 0 && buffer.hasRemaining());
            bytes = buffer.array();
        } catch (IOException | RuntimeException e) {
            bytes = null;
        }
        video = bytes == null ? null : Video.read(bytes);
    }

    @Implementation
    @Override
    protected String extractMetadata(int keyCode) {
        if (video != null) {
            switch (keyCode) {
                case MediaMetadataRetriever.METADATA_KEY_DURATION:
                    return String.valueOf(Math.round(video.duration * 1000));
                case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                    return String.valueOf(video.width);
                case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                    return String.valueOf(video.height);
                case MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION:
                    return String.valueOf(video.rotation);
                case MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT:
                    return String.valueOf(video.frames.size());
                case MediaMetadataRetriever.METADATA_KEY_NUM_TRACKS:
                    return String.valueOf(video.tracks);
                case MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO:
                    return "yes";
                case MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO:
                    return video.audio ? "yes" : null;
                case MediaMetadataRetriever.METADATA_KEY_MIMETYPE:
                    return "video/mp4";
                default:
                    break;
            }
        }
        return super.extractMetadata(keyCode);
    }

    /**
     * Also getFrameAtTime() (Robolectric's asks for time 1 with OPTION_PREVIOUS_SYNC: the first
     * frame) and getFrameAtTime(long, int, BitmapParams).
     */
    @Implementation
    @Override
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        return video != null ? video.frameAt(timeUs, option) : super.getFrameAtTime(timeUs, option);
    }

    /** The frame scaled to fit dstWidth by dstHeight, its aspect kept, as Android's. */
    @Implementation
    @Override
    protected Bitmap getScaledFrameAtTime(long timeUs, int option, int dstWidth, int dstHeight) {
        if (video == null) {
            return super.getScaledFrameAtTime(timeUs, option, dstWidth, dstHeight);
        }
        Bitmap frame = video.frameAt(timeUs, option);
        if (frame == null) {
            return null;
        }
        float scale = Math.min(dstWidth / (float) frame.getWidth(), dstHeight / (float) frame.getHeight());
        return Bitmap.createScaledBitmap(frame, Math.max(1, Math.round(frame.getWidth() * scale)),
                Math.max(1, Math.round(frame.getHeight() * scale)), true);
    }

    /** Opens the video's bytes afresh. */
    private interface Source {
        SeekableByteChannel open() throws IOException;
    }

    /** A frame of the video track: its time and whether it is a sync (key) frame. */
    private static final class Frame {
        final int index;
        final long timeUs;
        final boolean sync;

        Frame(int index, long timeUs, boolean sync) {
            this.index = index;
            this.timeUs = timeUs;
            this.sync = sync;
        }
    }

    /** An MP4 file's video track as its demuxer reads it; its frames are decoded when asked for. */
    private static final class Video {
        private final Source source;
        final double duration;
        final int width;
        final int height;
        final int rotation;
        final int tracks;
        final boolean audio;
        final List<Frame> frames = new ArrayList<>();

        private Video(Source source, MP4Demuxer demuxer, DemuxerTrack track) throws IOException {
            this.source = source;
            DemuxerTrackMeta meta = track.getMeta();
            duration = meta.getTotalDuration();
            width = meta.getVideoCodecMeta().getSize().getWidth();
            height = meta.getVideoCodecMeta().getSize().getHeight();
            DemuxerTrackMeta.Orientation orientation = meta.getOrientation();
            rotation = orientation == DemuxerTrackMeta.Orientation.D_90 ? 90
                    : orientation == DemuxerTrackMeta.Orientation.D_180 ? 180
                    : orientation == DemuxerTrackMeta.Orientation.D_270 ? 270 : 0;
            tracks = demuxer.getVideoTracks().size() + demuxer.getAudioTracks().size();
            audio = !demuxer.getAudioTracks().isEmpty();
            Packet packet;
            for (int index = 0; (packet = track.nextFrame()) != null; index++) {
                frames.add(new Frame(index, Math.round(packet.getPtsD() * 1_000_000), packet.isKeyFrame()));
            }
        }

        static Video read(byte[] bytes) {
            return read(() -> ByteBufferSeekableByteChannel.readFromByteBuffer(ByteBuffer.wrap(bytes)));
        }

        /** The video, or null when the source is not an MP4 (no ftyp box first) with a video track. */
        static Video read(Source source) {
            try (SeekableByteChannel channel = source.open()) {
                ByteBuffer head = ByteBuffer.allocate(8);
                channel.read(head);
                if (head.position() < 8 || head.getInt(4) != 0x66747970) {
                    return null;
                }
                channel.setPosition(0);
                MP4Demuxer demuxer = MP4Demuxer.createMP4Demuxer(channel);
                List<DemuxerTrack> videoTracks = demuxer.getVideoTracks();
                if (videoTracks.isEmpty()) {
                    return null;
                }
                Video video = new Video(source, demuxer, videoTracks.get(0));
                return video.frames.isEmpty() ? null : video;
            } catch (IOException | RuntimeException e) {
                return null;
            }
        }

        /**
         * The frame the option picks for timeUs, decoded: OPTION_PREVIOUS_SYNC the last sync frame
         * at or before it, OPTION_NEXT_SYNC the first at or after it, OPTION_CLOSEST_SYNC the
         * nearest sync frame, OPTION_CLOSEST the nearest frame; a negative time, the first sync
         * frame. Null when it does not decode.
         */
        Bitmap frameAt(long timeUs, int option) {
            Frame picked = null;
            for (Frame frame : frames) {
                if (!frame.sync && (option != MediaMetadataRetriever.OPTION_CLOSEST || timeUs < 0)) {
                    continue;
                }
                if (picked == null) {
                    picked = frame;
                } else if (timeUs < 0) {
                    break;
                } else if (option == MediaMetadataRetriever.OPTION_PREVIOUS_SYNC) {
                    if (frame.timeUs <= timeUs) {
                        picked = frame;
                    }
                } else if (option == MediaMetadataRetriever.OPTION_NEXT_SYNC) {
                    if (picked.timeUs < timeUs) {
                        picked = frame;
                    }
                } else if (Math.abs(frame.timeUs - timeUs) < Math.abs(picked.timeUs - timeUs)) {
                    picked = frame;
                }
            }
            if (picked == null) {
                return null;
            }
            try (SeekableByteChannel channel = source.open()) {
                Picture picture = FrameGrab.createFrameGrab(channel).seekToFramePrecise(picked.index).getNativeFrame();
                return picture == null ? null : bitmap(picture);
            } catch (IOException | JCodecException | RuntimeException e) {
                return null;
            }
        }

        /** A decoded picture (YUV) as an ARGB_8888 bitmap of its shown (cropped) part. */
        private static Bitmap bitmap(Picture picture) {
            Transform transform = ColorUtil.getTransform(picture.getColor(), ColorSpace.RGB);
            if (transform == null) {
                return null;
            }
            Picture rgb = Picture.create(picture.getWidth(), picture.getHeight(), ColorSpace.RGB);
            transform.transform(picture, rgb);
            Rect crop = picture.getCrop();
            int left = crop == null ? 0 : crop.getX();
            int top = crop == null ? 0 : crop.getY();
            int width = crop == null ? picture.getWidth() : crop.getWidth();
            int height = crop == null ? picture.getHeight() : crop.getHeight();
            // jcodec keeps each sample less 128, in a signed byte: R, G, B in turn
            byte[] data = rgb.getPlaneData(0);
            int[] colors = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int at = 3 * ((top + y) * rgb.getWidth() + left + x);
                    colors[y * width + x] = 0xff000000 | (data[at] + 128) << 16 | (data[at + 1] + 128) << 8
                            | (data[at + 2] + 128);
                }
            }
            return Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
        }
    }
}
