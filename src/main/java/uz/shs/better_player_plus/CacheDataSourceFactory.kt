/*
 * Builds data sources that serve video through one shared on-disk cache and fetch from the network
 * on a miss. The constructor wraps the given HTTP factory in a default data source that reports
 * transfers to a bandwidth meter. On the first createDataSource call, the process-wide SimpleCache
 * in BetterPlayerCache.instance is created. Each call then assembles a CacheDataSource that reads
 * cached files, fetches misses upstream and writes them back in fragments, using
 * StableVideoCacheKey for keys and ResourceCountCacheEvictor for eviction.
 */
package uz.shs.better_player_plus

import android.content.Context
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.FileDataSource
import androidx.media3.datasource.cache.CacheDataSink
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.CacheKeyFactory
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import java.io.File

internal class CacheDataSourceFactory(
    private val context: Context,
    private val maxCacheBytes: Long,
    private val fragmentSize: Long,
    private val maxResources: Int,
    defaultDataSourceFactory: DefaultHttpDataSource.Factory
) : DataSource.Factory {
    private val upstreamFactory: DefaultDataSource.Factory

    init {
        val bandwidthMeter = DefaultBandwidthMeter.Builder(context).build()
        upstreamFactory = DefaultDataSource.Factory(context, defaultDataSourceFactory)
        upstreamFactory.setTransferListener(bandwidthMeter)
    }

    override fun createDataSource(): CacheDataSource {
        // Double-checked locking: the outer check skips the lock once the cache exists, and the
        // inner check stops two threads from both building a SimpleCache on the same folder. The
        // cache is built only once, so maxCacheBytes and maxResources only take effect in the
        // factory that creates it.
        if (BetterPlayerCache.instance == null) {
            synchronized(BetterPlayerCache::class.java) {
                if (BetterPlayerCache.instance == null) {
                    val cacheFolder = File(context.cacheDir, "yqm/cache/videos")
                    BetterPlayerCache.instance = SimpleCache(
                        cacheFolder,
                        ResourceCountCacheEvictor(
                            maxCacheBytes,
                            maxResources.coerceAtLeast(1)
                        ),
                        StandaloneDatabaseProvider(context)
                    )
                }
            }
        }

        val simpleCache = BetterPlayerCache.instance
            ?: throw IllegalStateException("Cache can't be null.")

        return CacheDataSource.Factory().apply {
            setCacheKeyFactory(CacheKeyFactory.DEFAULT)
            setCache(simpleCache)
            setUpstreamDataSourceFactory(upstreamFactory)
            setCacheReadDataSourceFactory(FileDataSource.Factory())
            setCacheWriteDataSinkFactory(
                CacheDataSink.Factory()
                    .setCache(simpleCache)
                    .setFragmentSize(fragmentSize)
            )
            // This replaces the DEFAULT key factory set above, because the later setter call wins.
            setCacheKeyFactory(StableVideoCacheKey)
            // With these flags, a reader waits while another reader holds the same cached span
            // locked. After a cache read or write error, it reads the rest of the request from
            // upstream.
            setFlags(
                CacheDataSource.FLAG_BLOCK_ON_CACHE or
                    CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR
            )
        }.createDataSource()
    }
}
