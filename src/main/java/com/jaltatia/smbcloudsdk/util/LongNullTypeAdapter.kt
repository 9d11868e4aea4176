/*
 * Reads a JSON value as Long: null and unparsable strings become 0L, numeric strings such as "42"
 * parse, and writing passes values straight through.
 */
package com.jaltatia.smbcloudsdk.util

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * 由于接口返回的字段可能为 null 导致反序列化出错后，就直接为空
 *
 * 回包是 null 或者是空字符串，就转成 0
 * 回包是 Int, Long 等类型，转成 long 返回
 * */
internal class LongNullTypeAdapter: TypeAdapter<Long>() {
    override fun read(reader: JsonReader): Long {
        return when (reader.peek()) {
            JsonToken.NUMBER -> {
                try {
                    reader.nextLong()
                } catch (e: NumberFormatException) {
                    // When nextLong rejects a number such as 2.9, the token stays unread and
                    // nextDouble().toLong() truncates it to 2; values beyond the Long range are
                    // clamped.
                    reader.nextDouble().toLong()
                }
            }
            JsonToken.NULL -> {
                reader.nextNull()
                0L
            }
            else -> {
                // 这里是解决回包字段为空字符串的情况
                reader.nextString()?.toLongOrNull() ?: 0L
            }
        }
    }

    override fun write(writer: JsonWriter, value: Long?) {
        writer.value(value)
    }

}
