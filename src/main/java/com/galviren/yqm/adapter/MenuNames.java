package com.galviren.yqm.adapter;

import android.content.Context;

/**
 * The name shown for a home-screen menu key: the string resource "menu_" + key, or the key itself
 * when there is none.
 */
public final class MenuNames {
    private MenuNames() {
    }

    public static String nameOf(Context context, String key) {
        int id = context.getResources().getIdentifier("menu_" + key, "string", context.getPackageName());
        return id == 0 ? key : context.getString(id);
    }
}
