/*
 * A second Gson type token for ArrayList<String>, keeping the element type that erasure would
 * otherwise drop.
 */
package com.galviren.yqm.tools;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class HistorySaveToken extends TypeToken<ArrayList<String>> {
    public HistorySaveToken() {}
}
