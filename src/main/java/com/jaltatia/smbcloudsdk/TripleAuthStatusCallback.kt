package com.jaltatia.smbcloudsdk

/**
 * Told the activation status of a device found by its QR code: the result, the device id, the
 * status code and its detail.
 */
interface TripleAuthStatusCallback {
    fun callback(errorCode: Int, deviceID: String, code: Int, detailCode: Int)
}
