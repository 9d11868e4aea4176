package com.aliyun.emas.apm.util;

import android.os.Debug;

import org.json.JSONException;
import org.json.JSONObject;

/** The process's memory at this moment: Java heap and native heap, in bytes. */
public final class MemInfoUtils {

    public JSONObject getMemInfoJson() throws JSONException {
        Runtime runtime = Runtime.getRuntime();
        JSONObject json = new JSONObject();
        json.put("javaMax", runtime.maxMemory());
        json.put("javaTotal", runtime.totalMemory());
        json.put("javaFree", runtime.freeMemory());
        json.put("nativeHeapSize", Debug.getNativeHeapSize());
        json.put("nativeHeapAllocated", Debug.getNativeHeapAllocatedSize());
        return json;
    }
}
