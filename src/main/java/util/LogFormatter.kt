package util

/**
 * Small helpers of the TP-Link cloud SDK's request code.
 */
object LogFormatter {
    /**
     * A new mutable map holding one entry, for request parameters that get more entries later.
     */
    fun <V> newHashMap(key: String, value: V): HashMap<String, V> = hashMapOf(key to value)
}
