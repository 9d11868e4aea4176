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

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.xiaomi.push.g5_2;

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
    public n6.f_2 mediaSource;
    /**
     * Static instance that play returns.
     */
    public static SimpleExoPlayerHelper sharedInstance;
    public final Context context;
    /**
     * Created once in the constructor and reused by every play call, so preparing a new source
     * replaces the old one on the same player.
     */
    public final s5.x_2 player;

    /**
     * The context is kept for package lookups and for reaching the application object, so it must
     * stay valid for as long as play is used.
     */
    public SimpleExoPlayerHelper(Context context, PlayerView playerView) {
        this.context = context;

        a7.h_2 bandwidthMeter = new a7.h_2();
        com.google.android.exoplayer2.trackselection.a_2.a_3 trackSelectionFactory =
                new com.google.android.exoplayer2.trackselection.a_2.a_3(bandwidthMeter);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        s5.f_2 renderersFactory = new s5.f_2(context);
        s5.d_2 loadControl = new s5.d_2();

        this.player = new s5.x_2(renderersFactory, trackSelector, loadControl);
        playerView.setPlayer(this.player);
        // Registered before any source is prepared, so every later preparation reports its state
        // and errors through this listener.
        this.player.t(new PlaybackListener());
    }

    /**
     * Builds the source for url from a data source factory, a fresh meter and an extractors
     * factory. The user agent passed to the factory combines the app's versionName,
     * Build.VERSION.RELEASE and the fixed library tag.
     */
    public final n6.j_2 createMediaSource(String url) {
        a7.h_2 bandwidthMeter = new a7.h_2();
        Context context = this.context;
        int sdkInt = b7.t_2.a;
        // Stays "?" when the package lookup fails, so the user agent still has a version part.
        String version = "?";

        try {
            String packageName = context.getPackageName();
            version = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        String userAgent = android.support.v4.media.c_2.m(android.support.v4.media.c_2.n("useExoplayer/", version,
                " (Linux;Android "), Build.VERSION.RELEASE, ") ExoPlayerLib/2.8.4");

        a7.j_2 dataSourceFactory = new a7.j_2(context, userAgent, bandwidthMeter);
        Uri videoUri = Uri.parse(url);
        x5.c_2 extractorsFactory = new x5.c_2();
        return new n6.j_2(videoUri, dataSourceFactory, extractorsFactory);
    }


    /**
     * Each call drops the earlier media source and prepares the player with a new one that holds
     * just url.
     */
    public final SimpleExoPlayerHelper play(String url) {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(url);
        mediaSource = new n6.f_2();

        for (String path : urls) {
            n6.j_2 source;
            // A path with no "http" anywhere in it, such as a local file path, goes straight to
            // createMediaSource. Any path containing "http", https included, takes the proxy
            // branch.
            if (!path.contains("http")) {
                source = createMediaSource(path);
            } else {
                Context applicationContext = this.context.getApplicationContext();
                x4.f_2 proxy;
                try {
                    // The application object must be a ProxyApplication. Any other class is
                    // reported by the ClassCastException below with its own message.
                    proxy = ((ProxyApplication) applicationContext).getProxy();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ClassCastException("Application not implemented com.example.communication.VideoCacheProxy.AppWrapper");
                }

                x4.c_2 config = proxy.g;
                File cacheRoot = config.a;
                String fileName = g5_2.Z(path);
                // The result of g5_2.Z(path) is used as a file name under the proxy's cache root.
                // If that file exists, the cached copy is played instead of the network url.
                if (new File(cacheRoot, fileName).exists()) {
                    // Already cached: play the local file.
                    x4.c_2 cacheConfig = proxy.g;
                    File root = cacheConfig.a;
                    String cachedName = g5_2.Z(path);
                    File file = new File(root, cachedName);

                    try {
                        // Keeps the IOException handler reachable for the compiler.
                        if (false) {
                            throw (IOException) null;
                        }
                        // Builds a task for the cached file and submits it. An IOException here is
                        // only logged and does not stop playback.
                        y4.d_2 diskUsage = (y4.d_2) proxy.g.c;
                        y4.d_2.a_2 touchTask = diskUsage.new a_2(file);
                        diskUsage.a.submit(touchTask);
                    } catch (IOException e) {
                        String message = android.support.v4.media.d_2.j("Error touching file ", file);
                        x4.f_2.i.error(message, e);
                    }

                    // The cached file is played through a file uri instead of the network url.
                    path = Uri.fromFile(file).toString();
                } else if (proxy.c()) {
                    // Not cached yet: stream through the local cache proxy.
                    Locale locale = Locale.US;
                    Object[] formatArgs = new Object[3];
                    formatArgs[0] = "127.0.0.1";
                    formatArgs[1] = proxy.e;
                    wf.b_2 logger = x4.l_2.a;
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
                // file is not cached and proxy.c() returned false.
                source = createMediaSource(path);
            }

            n6.f_2 concatenatingMediaSource = mediaSource;
            // Appends at index i.size(), after everything added so far, while holding the source's
            // monitor.
            synchronized (concatenatingMediaSource) {
                concatenatingMediaSource.y(concatenatingMediaSource.i.size(), source);
            }
        }

        // Prepare the player with the concatenated source.
        s5.x_2 exoPlayer = player;
        n6.b_2 preparedSource = mediaSource;
        n6.m_2 currentSource = exoPlayer.o;
        // The old source is released and the new one attached only when the player holds a
        // different object. Preparing the same object again skips this block.
        if (currentSource != preparedSource) {
            t5.a_2 analyticsCollector = exoPlayer.j;
            if (currentSource != null) {
                currentSource.l(analyticsCollector);
                // The loop runs over a copy of the recorded entries, so it is not disturbed if r
                // alters the list while it runs.
                for (t5.a_2.b_2 periodInfo : new ArrayList<>(analyticsCollector.d.a)) {
                    analyticsCollector.r(periodInfo.a, periodInfo.b);
                }
            }
            preparedSource.b(exoPlayer.c, analyticsCollector);
            // Storing the source in o is what lets a later call with this same source skip the
            // block above.
            exoPlayer.o = preparedSource;
        }
        s5.i_2 playerImpl = exoPlayer.b;
        playerImpl.s = 0;
        playerImpl.t = 0L;
        s5.p_2 currentInfo = playerImpl.r;
        s5.p_2 newInfo = new s5.p_2(s5.y_2.a, null, currentInfo.c, currentInfo.d, currentInfo.e, 2, false,
                TrackGroupArray.d, playerImpl.c);
        playerImpl.o = true;
        playerImpl.n++;
        // The source goes to the handler in a message, so the actual preparation runs on that
        // handler's looper after this method returns.
        playerImpl.e.f.a.obtainMessage(0, 1, 1, preparedSource).sendToTarget();
        playerImpl.z(newInfo, false, 4, 1, false, false);
        return sharedInstance;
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
