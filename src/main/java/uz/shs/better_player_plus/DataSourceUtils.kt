/*
 * Builds the HTTP factory used for network reads and tells whether a URI uses http or https.
 */
package uz.shs.better_player_plus

import android.net.Uri
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultHttpDataSource
import java.util.LinkedHashMap

internal object DataSourceUtils {

    @OptIn(UnstableApi::class)
    fun getDataSourceFactory(
        userAgent: String?,
        headers: Map<String, String>?
    ): DefaultHttpDataSource.Factory {

        // Connect and read time out after 8000 ms. Cross-protocol redirects, such as http to
        // https, are followed.
        val httpDataSourceFactory = DefaultHttpDataSource.Factory()
            .setUserAgent(userAgent)
            .setAllowCrossProtocolRedirects(true)
            .setConnectTimeoutMs(8000)
            .setReadTimeoutMs(8000)

        if (headers != null) {
            // Headers are copied into an ordered map. With null headers, no default request
            // properties are set.
            val requestHeaders = LinkedHashMap<String, String>()
            for ((key, value) in headers) {
                requestHeaders[key] = value
            }
            httpDataSourceFactory.setDefaultRequestProperties(requestHeaders)
        }

        return httpDataSourceFactory
    }

    fun isHTTP(uri: Uri?): Boolean {
        // The scheme comparison is case-sensitive, so a scheme of "HTTP" gives false.
        if (uri == null || uri.scheme == null) return false
        val scheme = uri.scheme
        return scheme == "http" || scheme == "https"
    }
}
