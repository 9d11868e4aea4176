/*
 * Checks two things: that StableVideoCacheKey gives the same cache key to signed URLs that differ
 * only in their signature, and that the cache built by CacheDataSourceFactory keeps a bounded
 * number of resources and evicts the least recently played. The cache lives in the
 * BetterPlayerCache singleton, which each test releases afterwards.
 */
package uz.shs.better_player_plus;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.Uri;

import androidx.media3.common.C;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.cache.SimpleCache;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoCacheTest {

    @After
    public void releaseCache() {
        SimpleCache cache = BetterPlayerCache.INSTANCE.getInstance();
        // A SimpleCache holds a lock on its folder, so it is released and the singleton cleared
        // before the next test builds another one over the same folder.
        if (cache != null) cache.release();
        BetterPlayerCache.INSTANCE.setInstance(null);
    }

    private static String key(String uri) {
        return StableVideoCacheKey.INSTANCE.buildCacheKey(new DataSpec(Uri.parse(uri)));
    }

    @Test
    public void keysDropTheSignatureOfSignedUrlsOnly() {
        String signed = "https://b.example/v.mp4?OSSAccessKeyId=a&Expires=1&Signature=x&q=1#t";
        String resigned = "https://b.example/v.mp4?OSSAccessKeyId=a&Expires=2&Signature=y&q=1";
        // OSSAccessKeyId, Expires, Signature and the fragment are dropped while q=1 stays, so a
        // re-signed link with a new Expires and Signature maps to the same entry.
        assertEquals("https://b.example/v.mp4?q=1", key(signed));
        assertEquals(key(signed), key(resigned));
        // Unsigned URLs keep their whole text, and an explicit key wins.
        assertEquals("https://b.example/v.mp4?Expires=1#t", key("https://b.example/v.mp4?Expires=1#t"));
        assertEquals("k", StableVideoCacheKey.INSTANCE.buildCacheKey(
                new DataSpec.Builder().setUri(Uri.parse(signed)).setKey("k").build()));
    }

    private static void play(DataSource source, File file) throws IOException {
        source.open(new DataSpec(Uri.fromFile(file)));
        byte[] buffer = new byte[4096];
        // Reading to end of input makes the cache data source store the whole file before close.
        while (source.read(buffer, 0, buffer.length) != C.RESULT_END_OF_INPUT) { }
        source.close();
    }

    @Test
    public void theCacheKeepsAtMostMaxResourcesDroppingTheLeastRecentlyTouched() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CacheDataSourceFactory factory = new CacheDataSourceFactory(context, 100L << 20, 1L << 20, 2,
                DataSourceUtils.INSTANCE.getDataSourceFactory(null, null));
        File[] videos = new File[3];
        for (int i = 0; i < videos.length; i++) {
            videos[i] = new File(context.getFilesDir(), "v" + i + ".mp4");
            Files.write(videos[i].toPath(), new byte[1000 + i]);
        }
        play(factory.createDataSource(), videos[0]);
        // The sleeps keep the touch times of successive plays apart, so their order is
        // unambiguous.
        Thread.sleep(5);
        play(factory.createDataSource(), videos[1]);
        Thread.sleep(5);
        // Playing v0 again makes v1 the least recently touched, so adding v2 as a third resource
        // evicts v1.
        play(factory.createDataSource(), videos[0]);
        Thread.sleep(5);
        play(factory.createDataSource(), videos[2]);

        assertEquals(new HashSet<>(Arrays.asList(Uri.fromFile(videos[0]).toString(), Uri.fromFile(videos[2]).toString())),
                BetterPlayerCache.INSTANCE.getInstance().getKeys());
        // v0 and v2 are 1000 and 1002 bytes long, so 2002 bytes stay cached.
        assertEquals(2000 + 2, BetterPlayerCache.INSTANCE.getInstance().getCacheSpace());
    }
}
