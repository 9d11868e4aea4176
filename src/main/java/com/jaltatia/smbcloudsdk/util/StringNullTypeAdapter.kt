/*
 * A Gson adapter that reads a JSON null string as an empty string, so deserialized String fields
 * are never null.
 */
package com.jaltatia.smbcloudsdk.util

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

internal class StringNullTypeAdapter : TypeAdapter<String>() {
    @Throws(IOException::class)
    override fun write(writer: JsonWriter, value: String?) {
        // A null value is written out as JSON null; reading it back yields an empty string.
        writer.value(value)
    }

    @Throws(IOException::class)
    override fun read(reader: JsonReader): String {
        return if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            ""
        } else reader.nextString()!!
    }
}
