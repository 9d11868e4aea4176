/*
 * Gson type token that carries the generic type ArrayList<String> for deserialization at runtime.
 */
package com.galviren.yqm.tools;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class HistoryReadToken extends TypeToken<ArrayList<String>> {
    public HistoryReadToken() {}
}
