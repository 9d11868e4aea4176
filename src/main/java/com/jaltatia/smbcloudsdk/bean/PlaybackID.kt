/*
 * Pairs device and storage IDs; it is not a data class, so equals compares references.
 */
package com.jaltatia.smbcloudsdk.bean

class PlaybackID (val deviceID: String, val storageID: String)
