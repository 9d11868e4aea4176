/*
 * Declares local file play: start a file; stop, seek, pause and resume each take an async flag.
 */
package com.lorreno.opensdk.media.local

/**
 * What PlayLocalProxy offers its callers.
 */
interface IPlayLocalProxy {
    fun playFile(filePath: String)
    fun stopFilePlay(isAsync: Boolean)
    fun seek(time: Long?, isAsync: Boolean?)
    fun pause(isAsync: Boolean)
    fun resume(isAsync: Boolean)
}
