package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName
import java.net.URLEncoder

/**
 * Each weekday holds a URL-encoded JSON array of schedule strings, ["0000-0000"] by default.
 */
internal class WeekSchedule(
    @SerializedName("enabled")
    private var enabled: String? = null,
    @SerializedName("monday")
    var monday: String = URLEncoder.encode("[\"0000-0000\"]", "UTF-8"),
    @SerializedName("tuesday")
    var tuesday: String = URLEncoder.encode("[\"0000-0000\"]", "UTF-8"),
    @SerializedName("wednesday")
    var wednesday: String = URLEncoder.encode("[\"0000-0000\"]", "UTF-8"),
    @SerializedName("thursday")
    var thursday: String = URLEncoder.encode("[\"0000-0000\"]", "UTF-8"),

    @SerializedName("friday")
    var friday: String = URLEncoder.encode("[\"0000-0000\"]", "UTF-8"),
    @SerializedName("saturday")
    var saturday: String = URLEncoder.encode("[\"0000-0000\"]", "UTF-8"),
    @SerializedName("sunday")
    var sunday: String = URLEncoder.encode("[\"0000-0000\"]", "UTF-8"),
    @SerializedName("channel")
    var channel: Int? = null
)
