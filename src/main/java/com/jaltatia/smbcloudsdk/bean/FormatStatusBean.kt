/*
 * Pairs an optional result string with an optional percent, both null by default.
 */
package com.jaltatia.smbcloudsdk.bean

data class FormatStatusBean(val result: String? = null, val percent: Int? = null)
