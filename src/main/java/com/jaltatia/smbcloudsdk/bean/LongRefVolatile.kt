package com.jaltatia.smbcloudsdk.bean

/**
 * Holds a native request id that one thread sets and another reads to stop the request.
 */
class LongRefVolatile(initial: Long) {
    @Volatile
    var pointer: Long = initial
}
