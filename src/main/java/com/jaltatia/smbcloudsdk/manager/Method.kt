/*
 * Base for request bodies; Gson writes the verb each subclass passes as "method".
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

open class Method(@SerializedName("method") val method: String)
