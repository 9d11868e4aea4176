/*
 * Captures ArrayList<String> as a Gson type token, so Gson sees the full generic type rather than
 * the erased ArrayList.
 */
package com.galviren.yqm.adapter;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

// Gson type token for a list of strings.
class SearchHistoryAdapter$1 extends TypeToken<ArrayList<String>> {
   public SearchHistoryAdapter$1() {
   }
}
