/*
 * Reads a JSON value as Int, mapping null and unparsable strings to 0 so non-null Int fields do
 * not fail on them.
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
 * 回包是 Int, Long 等类型，转成 int 返回
 * */
internal class IntegerNullTypeAdapter: TypeAdapter<Int>() {
    override fun read(reader: JsonReader): Int {
        return when (reader.peek()) {
            JsonToken.NUMBER -> {
                try {
                    reader.nextInt()
                } catch (e: NumberFormatException) {
                    // A fraction or out-of-range number makes nextInt throw while the token stays
                    // unread, so nextDouble reads it and toInt truncates toward zero and clamps to
                    // the Int range: 3.7 gives 3.
                    reader.nextDouble().toInt()
                }
            }
            JsonToken.NULL -> {
                reader.nextNull()
                0
            }
            else -> {
                // 这里是解决回包字段为空字符串的情况
                reader.nextString()?.toIntOrNull() ?: 0
            }
        }
    }

    override fun write(writer: JsonWriter, value: Int?) {
        writer.value(value)
    }

}
