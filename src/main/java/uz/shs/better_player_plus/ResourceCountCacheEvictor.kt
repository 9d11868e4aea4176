/*
 * Evicts cached video by two limits: total bytes, which the wrapped LRU evictor handles, and the
 * number of distinct resource keys. lastTouchTimes records the newest touch time of each key that
 * still has spans. After each added span, whole resources are removed, oldest first, until the key
 * count is at most maxResources. The evicting flag stops a call made during that removal from
 * starting a second loop.
 */
package uz.shs.better_player_plus

import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheEvictor
import androidx.media3.datasource.cache.CacheSpan
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor

@OptIn(markerClass = [UnstableApi::class])
class ResourceCountCacheEvictor(
    maxBytes: Long,
    private val maxResources: Int
) : CacheEvictor {
    private val lruEvictor = LeastRecentlyUsedCacheEvictor(maxBytes)
    private val lastTouchTimes = mutableMapOf<String, Long>()
    private var evicting = false

    // Byte-size based eviction is handled by the LRU evictor.
    override fun requiresCacheSpanTouches(): Boolean = lruEvictor.requiresCacheSpanTouches()

    override fun onCacheInitialized() = lruEvictor.onCacheInitialized()

    override fun onStartFile(cache: Cache, key: String, position: Long, length: Long) =
        lruEvictor.onStartFile(cache, key, position, length)

    override fun onSpanRemoved(cache: Cache, span: CacheSpan) {
        lruEvictor.onSpanRemoved(cache, span)

        val key = span.key
        // A key is dropped only once none of its spans remain, so a resource that lost just some
        // spans still counts.
        if (cache.getCachedSpans(key).isEmpty()) {
            lastTouchTimes.remove(key)
        }
    }

    override fun onSpanTouched(cache: Cache, oldSpan: CacheSpan, newSpan: CacheSpan) {
        lastTouchTimes[newSpan.key] = newSpan.lastTouchTimestamp
        lruEvictor.onSpanTouched(cache, oldSpan, newSpan)
    }

    override fun onSpanAdded(cache: Cache, span: CacheSpan) {
        val key = span.key
        // Keeps the newest timestamp for the key. Long.MIN_VALUE makes the first span's timestamp
        // win.
        lastTouchTimes[key] = maxOf(
            /* a = */ lastTouchTimes[key] ?: Long.MIN_VALUE,
            /* b = */ span.lastTouchTimestamp
        )

        lruEvictor.onSpanAdded(cache, span)

        if (evicting) return

        evicting = true
        try {
            // Drop whole resources, least recently touched first, until the count fits.
            while (lastTouchTimes.size > maxResources) {
                // Example: with maxResources 2 and keys A(100), B(200), C(300), the size is 3, so
                // A is removed and the loop stops at 2.
                val oldestResourceId = lastTouchTimes.minByOrNull { it.value }?.key ?: break
                cache.removeResource(oldestResourceId)
                // Removing the key here as well makes each pass shrink the map, whatever
                // onSpanRemoved did.
                lastTouchTimes.remove(oldestResourceId)
            }
        } finally {
            evicting = false
        }
    }
}
