// Stand-in for the EMAS push SDK (com.alibaba.sdk.android.push): the activity a vendor's system
// notification (Xiaomi, Huawei, ...) opens when the user taps it. The vendor system starts it with
// the push as extras: "title", "summary" and "ext" (the push's extras as a JSON object).
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AndroidPopupActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null || !(intent.hasExtra("title") || intent.hasExtra("summary"))) {
            return;
        }
        Map<String, String> extras = new HashMap<>();
        try {
            JSONObject ext = new JSONObject(intent.hasExtra("ext") ? intent.getStringExtra("ext") : "{}");
            for (Iterator<String> keys = ext.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extras.put(key, ext.optString(key));
            }
        } catch (JSONException ignored) {
        }
        onSysNoticeOpened(intent.getStringExtra("title"), intent.getStringExtra("summary"), extras);
    }

    /** The user tapped the vendor's notification of a push. */
    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extras);
}
