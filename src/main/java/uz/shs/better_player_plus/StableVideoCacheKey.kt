/*
 * Builds cache keys so that signed object-storage URLs for the same file share one key. An
 * explicit DataSpec key always wins. URIs without a query, or without any of the three signing
 * parameters, keep their full string. Otherwise the URI is rebuilt without its query and fragment,
 * and only the parameters outside ignoredQueryParams are added back.
 */
package uz.shs.better_player_plus

import android.net.Uri
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.cache.CacheKeyFactory
import java.util.Locale

@OptIn(UnstableApi::class)
object StableVideoCacheKey : CacheKeyFactory {
    /**
     * Names are matched after lowercasing, so "Signature" and "Expires" are also dropped.
     */
    private val ignoredQueryParams = setOf(
        "ossaccesskeyid",
        "signature",
        "expires",
        "security-token",
        "x-oss-security-token",
        "x-oss-signature",
        "x-oss-signature-version",
        "x-oss-credential",
        "x-oss-date",
        "x-oss-expires",
        "x-oss-additional-headers"
    )

    override fun buildCacheKey(dataSpec: DataSpec): String {
        dataSpec.key?.let { return it }

        val uri = dataSpec.uri
        val queryNames = uri.queryParameterNames
        if (queryNames.isEmpty()) return uri.toString()

        val hasSignedInputs = queryNames.any { name ->
            val normalized = name.lowercase(Locale.ROOT)
            normalized in setOf(
                "ossaccesskeyid",
                "x-oss-signature",
                "x-oss-credential"
            )
        }
        if (!hasSignedInputs) return uri.toString()

        val builder = uri.buildUpon()
            .clearQuery()
            .fragment(null)

        // Example: "v.mp4?OSSAccessKeyId=a&Expires=1&Signature=s&q=hd#t" becomes "v.mp4?q=hd".
        // Repeated values of a kept name are all added back in their order.
        queryNames.toList().forEach { name ->
            if (name.lowercase(Locale.ROOT) !in ignoredQueryParams) {
                uri.getQueryParameters(name).toList().forEach { value ->
                    builder.appendQueryParameter(name, value)
                }
            }
        }

        return builder.build().toString()
    }
}
