/*
 * The "local_userinfo" preferences (per-user reminders such as the renewal notice's dismissal
 * date), opened once by getInstance and then reached through the static preferences and editor.
 */
package com.galviren.yqm.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class LocalUserInfo {
    public static final String FILE_NAME = "local_userinfo";
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editor;
    private static LocalUserInfo instance;

    private LocalUserInfo(Context context) {
        sharedPreferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public static synchronized LocalUserInfo getInstance(Context context) {
        if (instance == null) {
            instance = new LocalUserInfo(context);
        }
        return instance;
    }

    /**
     * The list kept as JSON under key; empty when there is none or the preferences are not open.
     */
    public static List<String> readList(String key) {
        String json = sharedPreferences == null ? null : sharedPreferences.getString(key, null);
        List<String> list = json == null ? null : new Gson().fromJson(json, new TypeToken<List<String>>() { }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    /** A list of strings kept under key as JSON; empty when none was kept. */
    public List<String> getList(String key) {
        return readList(key);
    }

    public void writeList(String key, List<String> list) {
        editor.putString(key, new Gson().toJson(list)).apply();
    }
}
