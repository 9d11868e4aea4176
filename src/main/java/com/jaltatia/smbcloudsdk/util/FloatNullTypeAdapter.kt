/*
 * Reads a JSON value as Float, turning null, empty or non-numeric strings into 0 instead of
 * throwing, and writes values back unchanged.
 */
package com.jaltatia.smbcloudsdk.util

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * 由于接口返回的有可能是 null 导致反序列化出错后，就直接为空
 *
 * 回包是 null 或者是空字符串，就转成 0
 * 回包是 Int, Long 等类型，按 double 读取后转成 float 返回
 * */
internal class FloatNullTypeAdapter: TypeAdapter<Float>() {
    override fun read(reader: JsonReader): Float {
        return when (reader.peek()) {
            // Numbers are read as double and narrowed, so an integer such as 3 becomes 3.0f and
            // any fraction is kept.
            JsonToken.NUMBER -> reader.nextDouble().toFloat()
            JsonToken.NULL -> {
                reader.nextNull()
                0.0f
            }
            else -> {
                // 这里是解决回包字段为空字符串的情况
                reader.nextString()?.toFloatOrNull() ?: 0.0f
            }
        }
    }

    override fun write(writer: JsonWriter, value: Float?) {
        writer.value(value)
    }
}
