/*
 * Builds an ExoPlayer player, attaches it to a PlayerView and plays one url at a time. The
 * constructor builds the player from a renderers factory, a DefaultTrackSelector and a load
 * control, then registers a PlaybackListener for state events. play wraps the url in a one-element
 * list and turns each entry into a media source with createMediaSource. It appends that source to
 * a fresh mediaSource, then prepares the player with it. Remote urls go through the application's
 * cache proxy: a file already cached is played from disk, otherwise the url is rewritten to a
 * localhost proxy address.
 */
package com.galviren.yqm.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.danikula.videocache.HttpProxyCacheServer;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerLibraryInfo;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

public final class SimpleExoPlayerHelper {
    /**
     * A new object is made on every play call. It holds only the sources added in that call and is
     * what the player is prepared with.
     */
    public ConcatenatingMediaSource mediaSource;
    /**
     * Static instance that play returns.
     */
    public static SimpleExoPlayerHelper instance;
    public final Context context;
    /**
     * Created once in the constructor and reused by every play call, so preparing a new source
     * replaces the old one on the same player.
     */
    public final ExoPlayer player;

    /**
     * The context is kept for package lookups and for reaching the application object, so it must
     * stay valid for as long as play is used.
     */
    public SimpleExoPlayerHelper(Context context, PlayerView playerView) {
        this.context = context;

        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(context).build();
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(context, trackSelectionFactory);
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
        DefaultLoadControl loadControl = new DefaultLoadControl();

        this.player = new ExoPlayer.Builder(context, renderersFactory).setTrackSelector(trackSelector)
                .setLoadControl(loadControl).setBandwidthMeter(bandwidthMeter)
                .setSeekForwardIncrementMs(10000).setSeekBackIncrementMs(10000).build();
        playerView.setPlayer(this.player);
        // Registered before any source is prepared, so every later preparation reports its state
        // and errors through this listener.
        this.player.addListener(new PlaybackListener());
    }

    /**
     * Builds the source for url from a data source factory, a fresh meter and an extractors
     * factory. The user agent passed to the factory combines the app's versionName,
     * Build.VERSION.RELEASE and the fixed library tag.
     */
    public final MediaSource createMediaSource(String url) {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(context).build();
        Context context = this.context;
        // Stays "?" when the package lookup fails, so the user agent still has a version part.
        String version = "?";

        try {
            String packageName = context.getPackageName();
            version = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        String userAgent = "useExoplayer/" + version + " (Linux;Android " + Build.VERSION.RELEASE
                + ") ExoPlayerLib/" + ExoPlayerLibraryInfo.VERSION;

        DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(context,
                new DefaultHttpDataSource.Factory().setUserAgent(userAgent)).setTransferListener(bandwidthMeter);
        Uri videoUri = Uri.parse(url);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        return new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .createMediaSource(MediaItem.fromUri(videoUri));
    }


    /**
     * Each call drops the earlier media source and prepares the player with a new one that holds
     * just url.
     */
    public final SimpleExoPlayerHelper play(String url) {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(url);
        mediaSource = new ConcatenatingMediaSource();

        for (String path : urls) {
            MediaSource source;
            // A path with no "http" anywhere in it, such as a local file path, goes straight to
            // createMediaSource. Any path containing "http", https included, takes the proxy
            // branch.
            if (!path.contains("http")) {
                source = createMediaSource(path);
            } else {
                Context applicationContext = this.context.getApplicationContext();
                HttpProxyCacheServer proxy;
                try {
                    // The application object must be a ProxyApplication. Any other class is
                    // reported by the ClassCastException below with its own message.
                    proxy = ((ProxyApplication) applicationContext).getProxy();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ClassCastException("Application not implemented com.example.communication.VideoCacheProxy.AppWrapper");
                }

                File cacheRoot = proxy.cacheRoot;
                String fileName = proxy.cacheFileName(path);
                // The proxy's file name for path is looked up under its cache root.
                // If that file exists, the cached copy is played instead of the network url.
                if (new File(cacheRoot, fileName).exists()) {
                    // Already cached: play the local file.
                    File root = proxy.cacheRoot;
                    String cachedName = proxy.cacheFileName(path);
                    File file = new File(root, cachedName);

                    try {
                        // Marks the cached file as used. An IOException here is only logged and
                        // does not stop playback.
                        proxy.touch(file);
                    } catch (IOException e) {
                        LogUtils.error("Error touching file " + file, e);
                    }

                    // The cached file is played through a file uri instead of the network url.
                    path = Uri.fromFile(file).toString();
                } else if (proxy.isAlive()) {
                    // Not cached yet: stream through the local cache proxy.
                    Locale locale = Locale.US;
                    Object[] formatArgs = new Object[3];
                    formatArgs[0] = "127.0.0.1";
                    formatArgs[1] = proxy.port;
                    String encodedUrl;
                    try {
                        encodedUrl = URLEncoder.encode(path, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        // Every Java platform must support UTF-8, so this branch is not expected
                        // to run.
                        throw new RuntimeException("Error encoding url", e);
                    }
                    formatArgs[2] = encodedUrl;
                    path = String.format(locale, "http://%s:%d/%s", formatArgs);
                }

                // By now path is a file uri, a proxy url, or the unchanged remote url when the
                // file is not cached and the proxy is not alive.
                source = createMediaSource(path);
            }

            // Appends after everything added so far.
            mediaSource.addMediaSource(source);
        }

        // Prepare the player with the concatenated source; it replaces the one prepared before.
        player.setMediaSource(mediaSource);
        player.prepare();
        return instance;
    }

    /**
     * Maps each repeat choice to an int code. Enum constants are shared, so setMode changes the
     * code for every user of that constant.
     */
    public static enum RepeatMode {
        REPEAT_MODE_ALL(2),
        REPEAT_MODE_ONE(1),
        REPEAT_MODE_OFF(0);

        private int mMode;

        RepeatMode(int mode) {
            mMode = mode;
        }

        public int getMode() {
            return mMode;
        }

        public void setMode(int mMode) {
            this.mMode = mMode;
        }
    }
}
