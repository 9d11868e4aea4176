package com.jaltatia.smbcloudsdk.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.Type

/**
 * 使用 Gson 解析 json 时，如果接口返回的有可能是 null，但是属性定义成非空，就会反序列化报错, 解决方案:
 *
 * 1. 属性定义成可空类型，使用时，可能需要再加 ?: 设定为默认值
 * 2. 注册相应的类型适配器，将 null 或者空字符串统一处理为默认值
 * */
const val GSON_DEFAULT_JSON_STR = "{}"
const val GSON_DEFAULT_LIST_JSON_STR = "[]"

/**
 * Shared instance, built lazily by getGson; it never applies the Expose filter.
 */
private var gsonInstance: Gson? = null

private fun getGson(): Gson {
    var gson = gsonInstance
    if (gson == null) {
        gson = createGson(false)
        gsonInstance = gson
    }
    return gson
}

/**
 * The next getGson call builds a fresh instance.
 */
fun clearGsonInstance() {
    gsonInstance = null
}

/**
 * 可以动态创建 Gson 实例
 */
fun createGson(excludeWithoutExpose: Boolean): Gson {
    // Int::class.java and the others are primitive classes, so these adapters cover only non-null
    // Kotlin properties; nullable properties still receive null.
    val builder: GsonBuilder = GsonBuilder()
    if (excludeWithoutExpose) {
        builder.excludeFieldsWithoutExposeAnnotation() // 只有加了 Expose 注解的属性才会序列化
    }
    // 下面主要用来处理 Gson 序列化，反序列化针对空值的Exception
    builder.registerTypeAdapter(String::class.java, StringNullTypeAdapter())
    // 反序列化 int 字段出现的为 null 或者是 "" 的时候，就解析为 0
    builder.registerTypeAdapter(Int::class.java, IntegerNullTypeAdapter())
    // 针对 Long 类型，反序列化出现(null 或者是 "")的时候，统一解析为 0
    builder.registerTypeAdapter(Long::class.java, LongNullTypeAdapter())
    // 针对 Double 类型，反序列化出现(null 或者是 "")的时候，统一解析为 0
    builder.registerTypeAdapter(Double::class.java, DoubleNullTypeTypeAdapter())
    // 针对 Float 类型，反序列化出现(null 或者是 "")的时候，统一解析为 0
    builder.registerTypeAdapter(Float::class.java, FloatNullTypeAdapter())
    // 出现有 Boolean 类型的 null 解析出错时，统一处理为 false
    builder.registerTypeAdapter(Boolean::class.java, BooleanNullTypeAdapter())
    return builder.create()
}

fun <T> fromJson(jsonStr: String?, classOfT: Class<T>): T {
    // 返回的结果不一定是符合JSON格式，如果不能够转成期望的类型，就返回默认值
    try {
        val bean = getGson().fromJson(jsonStr, classOfT)
        // Gson returns null for null or blank input; "{}" is parsed instead so callers get an
        // instance with default fields.
        return bean ?: getGson().fromJson(GSON_DEFAULT_JSON_STR, classOfT)
    } catch (e: Exception) {
        e.printStackTrace()
        // This fallback is outside the try; if "{}" cannot form a T, the exception reaches the
        // caller.
        return getGson().fromJson(GSON_DEFAULT_JSON_STR, classOfT)
    }
}

@JvmName("fromJsonString")
fun <T> String?.fromJson(classOfT: Class<T>): T = fromJson(this, classOfT)

@JvmName("fromJsonStringOfType")
fun <T> String?.fromJson(typeOfT: Type): T = fromJson(this, typeOfT)

fun toJson(src: Any?): String {
    return try {
        // A null src yields the string "null", not "{}".
        getGson().toJson(src)
    } catch (e: Exception) {
        e.printStackTrace()
        // 转换不了，就转成空 json 结构体
        GSON_DEFAULT_JSON_STR
    }
}

/**
 * typeOfT:参数化的类型，描述了你想要转换的类型，一定要精确的描述
 */
fun <T> fromJson(jsonStr: String?, typeOfT: Type, defaultStr: String = GSON_DEFAULT_LIST_JSON_STR): T {
    // 返回的结果不一定是符合JSON格式，如果不能够转成期望的类型，就返回默认值
    try {
        val bean = getGson().fromJson<T>(jsonStr, typeOfT)
        // defaultStr must fit typeOfT: "[]" for lists, "{}" for objects.
        return bean ?: getGson().fromJson<T>(defaultStr, typeOfT)
    } catch (e: Exception) {
        e.printStackTrace()
        return getGson().fromJson<T>(defaultStr, typeOfT)
    }
}

fun toJson(src: Any?, defaultStr: String): String {
    return try {
        getGson().toJson(src)
    } catch (e: Exception) {
        e.printStackTrace()
        // 转换不了，就转成空 json 结构体 或者 列表 List<Any>
        defaultStr
    }
}
