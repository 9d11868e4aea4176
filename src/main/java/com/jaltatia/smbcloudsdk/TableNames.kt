/*
 * Holds two optional string lists under name and table, both null when absent.
 */
package com.jaltatia.smbcloudsdk

import com.google.gson.annotations.SerializedName

class TableNames(
    @SerializedName("name")
    private val names: List<String>? = null,
    @SerializedName("table")
    private val tables: List<String>? = null
)
