/*
 * Reads a JSON boolean leniently, so a null value becomes false instead of failing
 * deserialization; writing passes values through unchanged.
 */
package com.jaltatia.smbcloudsdk.util

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * 由于接口返回的Boolean有可能是 null 导致反序列化出错后，就直接为空
 * */
internal class BooleanNullTypeAdapter: TypeAdapter<Boolean>() {
    override fun read(reader: JsonReader): Boolean {
        return when (reader.peek()) {
            JsonToken.BOOLEAN -> reader.nextBoolean()
            JsonToken.NULL -> {
                reader.nextNull()
                false
            }
            else -> {
                // Any other token is read as a string and is true only if it parses to the integer
                // 1, so "1" gives true while "0", "true" or "" give false.
                reader.nextString()?.toIntOrNull() == 1
            }
        }
    }

    override fun write(writer: JsonWriter, value: Boolean?) {
        writer.value(value)
    }
}
