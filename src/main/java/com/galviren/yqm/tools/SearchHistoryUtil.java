/*
 * The words searched before, newest first, kept as a JSON list under a key of the preferences:
 * a word searched again moves to the front, and only the newest MAX_COUNT are kept.
 */
package com.galviren.yqm.tools;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;

public final class SearchHistoryUtil {
    public static final int MAX_COUNT = 10;

    private SearchHistoryUtil() {
    }

    public static ArrayList<String> getHistory(SharedPreferences source, String key) {
        String json = source.getString(key, "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        ArrayList<String> history = new Gson().fromJson(json, new HistoryReadToken().getType());
        return history == null ? new ArrayList<>() : history;
    }

    /** Keeps word as the newest entry; an empty word is not kept. */
    public static void saveHistory(SharedPreferences source, String key, String word) {
        if (TextUtils.isEmpty(word)) {
            return;
        }
        String json = source.getString(key, "");
        ArrayList<String> history = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, new HistorySaveToken().getType());
        if (history == null) {
            history = new ArrayList<>();
        }
        history.remove(word);
        history.add(0, word);
        while (history.size() > MAX_COUNT) {
            history.remove(history.size() - 1);
        }
        source.edit().putString(key, new Gson().toJson(history)).apply();
    }

    public static void clearHistory(SharedPreferences source, String key) {
        source.edit().remove(key).apply();
    }
}
