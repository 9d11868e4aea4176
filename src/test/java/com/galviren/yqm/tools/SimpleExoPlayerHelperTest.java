/*
 * Checks which URI SimpleExoPlayerHelper.play gives its player: for a remote address, before and
 * after a file under that address's cache name exists, and for a local path. Each check builds a
 * fresh activity and helper, replaces the shared instance, plays, and reads the URI back from the
 * helper's media source.
 */
package com.galviren.yqm.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.net.Uri;

import com.danikula.videocache.HttpProxyCacheServer;
import com.galviren.yqm.App;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Which address the helper hands the player: the cached file, the cache proxy, or a local path. */
@RunWith(RobolectricTestRunner.class)
public class SimpleExoPlayerHelperTest {
    private SimpleExoPlayerHelper helper;

    /**
     * A new helper per call means a second call in one test sees the cache as it is at that
     * moment, not as the first call left it.
     */
    private String played(String url) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleExoPlayerHelper.instance = new SimpleExoPlayerHelper(activity, new PlayerView(activity));
        helper = SimpleExoPlayerHelper.instance.play(url);
        assertSame(SimpleExoPlayerHelper.instance, helper);
        // Reads the URI of the first source in the helper's media source, which play is expected
        // to have filled.
        return helper.mediaSource.getMediaSource(0).getMediaItem().localConfiguration.uri.toString();
    }

    @After
    public void tearDown() {
        // Null when a test fails before played ran; otherwise only the last helper's player is
        // released.
        if (helper != null) {
            helper.player.release();
        }
    }

    @Test
    public void remoteVideosGoThroughTheCacheProxyUntilCached() throws Exception {
        String url = "https://oss.example/videos/patrol.mp4";
        HttpProxyCacheServer proxy = ((App) RuntimeEnvironment.getApplication()).getProxy();
        assertEquals("http://127.0.0.1:" + proxy.port + "/" + URLEncoder.encode(url, "utf-8"), played(url));

        File cached = new File(proxy.cacheRoot, proxy.cacheFileName(url));
        // Any bytes at the proxy's cache file name for this URL count as cached, so the next play
        // hands over a file URI instead of the proxy address.
        Files.write(cached.toPath(), new byte[] {1, 2, 3});
        assertEquals(Uri.fromFile(cached).toString(), played(url));
    }

    @Test
    public void localPathsArePlayedAsTheyAre() {
        // An address without a scheme is passed through unchanged, with no proxy or file URI
        // wrapping.
        assertEquals("/sdcard/DCIM/record.mp4", played("/sdcard/DCIM/record.mp4"));
    }
}
