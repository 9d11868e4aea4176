package com.jaltatia.smbcloudsdk.util

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * 由于接口返回的有可能是 null 导致反序列化出错后，就直接为空
 *
 * 回包是 null 或者是空字符串，就转成 0
 * 回包是 Int, Long 等类型，转回 double 返回
 * */
internal class DoubleNullTypeTypeAdapter: TypeAdapter<Double>() {
    override fun read(reader: JsonReader): Double {
        return when (reader.peek()) {
            // 所有数字类型都会走到这里，int, float， long, double
            JsonToken.NUMBER -> reader.nextDouble()
            JsonToken.NULL -> {
                reader.nextNull()
                // JSON null becomes 0.0 instead of failing, because the property type is non-null.
                0.0
            }
            else -> {
                // 这里是解决回包字段为空字符串的情况
                reader.nextString()?.toDoubleOrNull() ?: 0.0
            }
        }
    }

    /**
     * Writes the value unchanged; the null-to-zero mapping happens only on read.
     */
    override fun write(writer: JsonWriter, value: Double?) {
        writer.value(value)
    }

}
