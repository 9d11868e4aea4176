package com.galviren.yqm.start;

import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;

import org.jcodec.common.io.ByteBufferSeekableByteChannel;
import org.jcodec.containers.mp4.MP4Util;
import org.jcodec.containers.mp4.boxes.MovieBox;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The phone's media player for the start (part of the start's phone): Robolectric's MediaPlayer
 * plays a source it has media info for, and this provider gives it that info for an MP4 it is
 * given, read as a phone's player reads it: a file by its path (a take the recorder or the camera
 * app wrote), a content URI of the phone's media (through its content resolver) or an http(s)
 * address (fetched: the backend stand-in's object storage, {@code <base>/oss/...}, with or without
 * an extension). Its duration is read from the video itself (the movie header, parsed with jcodec);
 * the player is prepared at once and completes when that time has played. A source that is not a
 * readable MP4 stays unknown, as Robolectric's player leaves it (setDataSource fails). AppStart
 * installs it, so the tests keep Robolectric's player.
 */
final class PlayerMedia implements ShadowMediaPlayer.MediaInfoProvider {
    /** Gives the phone's MediaPlayer its knowledge of the media. */
    static void install() {
        ShadowMediaPlayer.setMediaInfoProvider(new PlayerMedia());
    }

    @Override
    public MediaInfo get(DataSource source) {
        // Robolectric keeps the source as the string it was given (a path, or a URI's text)
        String address = ReflectionHelpers.getField(source, "dataSource");
        try (InputStream in = open(address)) {
            byte[] bytes = in.readAllBytes();
            MovieBox movie = MP4Util.parseMovieChannel(ByteBufferSeekableByteChannel.readFromByteBuffer(ByteBuffer.wrap(bytes)));
            return movie == null ? null : new MediaInfo((int) (movie.getDuration() * 1000 / movie.getTimescale()), 0);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * The source's bytes: a file by its path; an http(s) address fetched; any other URI (content,
     * file) through the phone's content resolver.
     */
    private static InputStream open(String address) throws IOException {
        Uri uri = Uri.parse(address);
        if (uri.getScheme() == null) {
            return new FileInputStream(address);
        }
        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            return new URL(address).openStream();
        }
        return RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri);
    }
}
