/*
 * Generic device reply; both fields have defaults, so an omitted value reads as 0 or an empty
 * string.
 */
package com.jaltatia.smbcloudsdk.bean

class DevResponse(val error: Int = 0, val data: String = "")
