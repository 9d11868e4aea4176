/*
 * Get request body carrying video table names under the video key.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName
import com.jaltatia.smbcloudsdk.TableNames

internal class VideoGet(@SerializedName("video") val video: TableNames) : Method("get")
