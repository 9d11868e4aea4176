/*
 * Keeps a capped inbox of received push events in the private SharedPreferences file
 * yqm_push_inbox, stored under events_v1 as one JSON object per line. Every write path loads the
 * list with loadEvents, edits it and writes it back with saveEvents while holding the static LOCK,
 * so adds and account-key updates in the same process cannot lose each other's changes. Loading
 * drops entries without an eventId or older than seven days, and because writes save the loaded
 * list, those entries are pruned on the next write. Helpers derive a stable id for events that
 * arrive without one and turn JSON into plain maps and lists.
 */
package com.galviren.yqm.pushadapter;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PushInboxStore {
    private static final String STATE_PENDING = "pending";
    public final SharedPreferences prefs;
    /**
     * Static so every PushInboxStore instance shares it; it guards the whole load-modify-save
     * cycle, not just the commit, which is what prevents lost updates.
     */
    public static final Object LOCK = new Object();

    public PushInboxStore(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        this.prefs = context.getSharedPreferences("yqm_push_inbox", 0);
    }

    /**
     * Fills in a trimmed accountKey for the first stored event with this id that has none yet; an
     * existing key is never overwritten, and blank arguments or no match leave storage untouched.
     */
    public final void updateAccountKey(String eventId, String accountKey) {
        JSONObject hit;
        if (!isNotBlank(eventId) || !isNotBlank(accountKey)) {
            return;
        }
        synchronized (LOCK) {
            long now = System.currentTimeMillis();
            ArrayList<JSONObject> events = loadEvents(now, false);
            Iterator<JSONObject> it = events.iterator();
            while (true) {
                if (!it.hasNext()) {
                    hit = null;
                    break;
                }
                JSONObject event = it.next();
                if (eventId.equals(event.optString("eventId")) && !isNotBlank(event.optString("accountKey"))) {
                    hit = event;
                    break;
                }
            }
            if (hit != null) {
                try {
                    hit.put("accountKey", accountKey.trim());
                } catch (JSONException e) {
                    return;
                }
                // Saving only after a change means a call with no match also skips pruning of
                // expired entries.
                saveEvents(events);
            }
        }
    }

    /**
     * Adds one pending event unless an event with the same id is already stored, in which case
     * nothing is written. Without a usable eventId the id comes from fallbackEventId, so the same
     * source and payload delivered twice collapse into one entry.
     */
    public final void addEvent(String source, String eventId, String title, String body, JSONObject payload) {
        synchronized (LOCK) {
            long now = System.currentTimeMillis();
            String stableEventId = isNotBlank(eventId) ? eventId.trim() : fallbackEventId(source, payload);
            ArrayList<JSONObject> events = loadEvents(now, false);
            Iterator<JSONObject> it = events.iterator();
            while (true) {
                if (it.hasNext()) {
                    JSONObject event = it.next();
                    if (stableEventId.equals(event.optString("eventId"))) {
                        break;
                    }
                } else {
                    JSONObject entry = new JSONObject();
                    try {
                        entry.put("eventId", stableEventId);
                        entry.put("source", source == null ? "" : source);
                        entry.put("receivedAt", now);
                        entry.put("title", title == null ? "" : title);
                        entry.put("body", body == null ? "" : body);
                        entry.put("payload", payload == null ? new JSONObject() : payload);
                        // The entry takes the account key currently saved in this preferences
                        // file, or an empty string, which updateAccountKey can fill in later.
                        entry.put("accountKey", this.prefs.getString("accountKey", ""));
                        entry.put("state", STATE_PENDING);
                        events.add(entry);
                        // After sorting by ReceivedAtKeyExtractor's long key, entries are removed
                        // from the front until at most 100 remain; with 100 stored and one added,
                        // only the single front entry is removed.
                        events.sort(Comparator.comparingLong(new ReceivedAtKeyExtractor()));
                        while (events.size() > 100) {
                            events.remove(0);
                        }
                        saveEvents(events);
                        return;
                    } catch (JSONException e) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Accepts either a JSON array or newline-separated objects and skips anything that fails to
     * parse. An entry survives only with a nonblank eventId and a positive receivedAt less than
     * 604800000 ms (seven days) before now; with pendingOnly its state must also be pending, and a
     * missing state counts as pending.
     */
    public final ArrayList<JSONObject> loadEvents(long now, boolean pendingOnly) {
        String raw = this.prefs.getString("events_v1", "");
        if (raw == null || raw.trim().isEmpty()) {
            return new ArrayList<>();
        }
        ArrayList<JSONObject> parsed = new ArrayList<>();
        // The array form is read whole or not at all: one syntax error anywhere discards every
        // entry, while in the line form a bad line loses only itself.
        if (raw.trim().startsWith("[")) {
            try {
                JSONArray array = new JSONArray(raw);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        parsed.add(item);
                    }
                }
            } catch (JSONException e) {
            }
        } else {
            // \R matches any line break sequence, including \r\n, so each stored object is split
            // out on its own.
            for (String line : raw.split("\\R")) {
                try {
                    parsed.add(new JSONObject(line));
                } catch (JSONException e) {
                }
            }
        }
        ArrayList<JSONObject> result = new ArrayList<>();
        Iterator<JSONObject> it = parsed.iterator();
        while (it.hasNext()) {
            JSONObject event = it.next();
            if (isNotBlank(event.optString("eventId"))) {
                long receivedAt = event.optLong("receivedAt", 0L);
                // With now at 700000000 and receivedAt at 100000000 the age is 600000000 ms, under
                // the limit, so the event is kept.
                if (receivedAt > 0 && now - receivedAt < 604800000L && (!pendingOnly || STATE_PENDING.equals(event.optString("state", STATE_PENDING)))) {
                    result.add(event);
                }
            }
        }
        return result;
    }

    /**
     * Replaces the stored value with the list as newline-separated JSON; an empty list stores an
     * empty string, which loadEvents reads back as an empty list. commit writes synchronously, so
     * the call blocks until the write finishes.
     */
    public final void saveEvents(ArrayList<JSONObject> events) {
        StringBuilder sb = new StringBuilder();
        Iterator<JSONObject> it = events.iterator();
        while (it.hasNext()) {
            JSONObject event = it.next();
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(event.toString());
        }
        this.prefs.edit().putString("events_v1", sb.toString()).commit();
    }

    /**
     * Builds a deterministic id from source and payload: keys are sorted at every level before
     * hashing, so payloads that differ only in key order get the same id. The first 12 bytes of
     * the SHA-256 digest become 24 hex characters after fallback-; if hashing throws, the hex of
     * String.hashCode is used instead.
     */
    public static String fallbackEventId(String source, JSONObject payload) {
        String base = (source == null ? "" : source) + "|" + new JSONObject(toSortedMap(payload == null ? new JSONObject() : payload)).toString();
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(base.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder("fallback-");
            for (int i = 0; i < 12; i++) {
                hex.append(String.format("%02x", Byte.valueOf(hash[i])));
            }
            return hex.toString();
        } catch (Exception e) {
            return "fallback-" + Integer.toHexString(base.hashCode());
        }
    }

    /**
     * Copies the payload's keys into a TreeMap and passes nested values through toJsonCompatible,
     * so keys of nested objects are sorted too.
     */
    public static TreeMap<String, Object> toSortedMap(JSONObject payload) {
        TreeMap<String, Object> map = new TreeMap<>();
        Iterator<String> keys = payload.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toJsonCompatible(payload.opt(key)));
        }
        return map;
    }

    /**
     * Arrays keep their element order and only object keys are reordered; any other value,
     * JSONObject.NULL included, is returned as it is.
     */
    public static Object toJsonCompatible(Object value) {
        if (value instanceof JSONObject) {
            return new JSONObject(toSortedMap((JSONObject) value));
        }
        if (value instanceof JSONArray) {
            JSONArray result = new JSONArray();
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                result.put(toJsonCompatible(array.opt(i)));
            }
            return result;
        }
        return value;
    }

    public static HashMap<String, Object> toHashMap(JSONObject json) {
        HashMap<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toJavaValue(json.opt(key)));
        }
        return map;
    }

    /**
     * Converts recursively to HashMap and ArrayList and maps JSONObject.NULL to Java null;
     * strings, numbers and booleans are returned unchanged.
     */
    public static Object toJavaValue(Object value) {
        if (value instanceof JSONObject) {
            return toHashMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toJavaValue(array.opt(i)));
            }
            return list;
        }
        if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }

    /**
     * Whitespace-only strings count as blank, so "  " is rejected just like null.
     */
    public static boolean isNotBlank(String value) {
        return value != null && !value.trim().isEmpty();
    }
}
