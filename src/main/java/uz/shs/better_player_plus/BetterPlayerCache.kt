package uz.shs.better_player_plus

import androidx.media3.datasource.cache.SimpleCache

/**
 * Holds the one SimpleCache of the process. CacheDataSourceFactory creates it on first use, under
 * a lock on this object's class.
 */
internal object BetterPlayerCache {
    @Volatile
    var instance: SimpleCache? = null
}
