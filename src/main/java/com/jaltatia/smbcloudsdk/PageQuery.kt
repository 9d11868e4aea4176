/*
 * Paging query where start and limit may each be null, plus a map of filter values under
 * filterAnd.
 */
package com.jaltatia.smbcloudsdk

import com.google.gson.annotations.SerializedName

internal class PageQuery(
    @SerializedName("start")
    private val start: Int?,
    @SerializedName("limit")
    private val limit: Int?,
    @SerializedName("filterAnd")
    private val filterAnd: HashMap<String, Any>
)
