package com.galviren.yqm.start;

import android.widget.VideoView;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The phone's video view (VideoView's shadow in the start): VideoView's own code runs, as on a
 * phone, where Robolectric's shadow only records what the app asks of it and never opens a player.
 * Once the view has its surface (the start gives a shown one its surface, {@link Device}), it opens
 * the phone's MediaPlayer on the video set, which knows it by its duration ({@link PlayerMedia}), and
 * plays it: prepare, prepared, start, then completion at the video's end, each heard by the page's
 * listeners. That player tells no video size, so the view starts it at prepared (a phone's, once its
 * surface has the video's size). It is still a SurfaceView's shadow, whose holder takes the view's
 * callbacks. AppStart lists it among its shadows, so the tests keep Robolectric's video view.
 */
@Implements(VideoView.class)
public final class VideoPlayer extends ShadowSurfaceView {
}
