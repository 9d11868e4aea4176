/*
 * Exercises PushInboxStore through its prefs field, where the "events_v1" string holds one JSON
 * event per line, and reads ids back with storedIds. Loading filters out events older than seven
 * days and unparsable lines without rewriting; adding an event prunes those, keeps the 100 newest
 * by receivedAt, and skips an id already present after trimming. Events without an id get one from
 * fallbackEventId, derived from the source and the payload's content regardless of key order.
 */
package com.galviren.yqm.pushadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The inbox's rules: seven days, at most 100 events, one id per event. */
@RunWith(RobolectricTestRunner.class)
public class PushInboxStoreTest {
    /**
     * One day is 86,400,000 ms.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private PushInboxStore store;

    @Before
    public void setUp() {
        store = new PushInboxStore(RuntimeEnvironment.getApplication());
    }

    private static JSONObject event(String id, long receivedAt) throws Exception {
        return new JSONObject().put("eventId", id).put("receivedAt", receivedAt).put("state", "pending");
    }

    /**
     * Parses every non-empty line, so it is used only after a write has pruned the non-JSON one.
     */
    private List<String> storedIds() throws Exception {
        List<String> ids = new ArrayList<>();
        for (String line : store.prefs.getString("events_v1", "").split("\n")) {
            if (!line.isEmpty()) {
                ids.add(new JSONObject(line).optString("eventId"));
            }
        }
        return ids;
    }

    @Test
    public void eventsExpireAfterSevenDaysAndArePrunedOnTheNextWrite() throws Exception {
        long now = System.currentTimeMillis();
        // "old" is seven days plus one second old, "recent" seven days minus a minute old, with a
        // bad line between them.
        store.prefs.edit().putString("events_v1", event("old", now - 7 * DAY - 1000).toString() + "\n"
                + "not json\n" + event("recent", now - 7 * DAY + 60_000).toString()).commit();
        assertEquals(1, store.loadEvents(now, true).size());
        assertEquals("recent", store.loadEvents(now, true).get(0).optString("eventId"));
        // Loading left the stored string untouched: all three lines remain.
        assertEquals(3, store.prefs.getString("events_v1", "").split("\n").length);

        // The write drops the expired and unparsable lines and appends the new event after the
        // kept one.
        store.addEvent("emas_notification", "new", "t", "b", new JSONObject());
        assertEquals(List.of("recent", "new"), storedIds());
        // Sixty seconds later the first one has aged out too.
        assertEquals(1, store.loadEvents(now + 61_000, true).size());
    }

    @Test
    public void theInboxKeepsTheNewestHundredEvents() throws Exception {
        long now = System.currentTimeMillis();
        StringBuilder lines = new StringBuilder();
        // Stored newest first; the cap keeps the latest by receivedAt, not by position.
        for (int i = 100; i >= 1; i--) {
            // Event ei is received i seconds after now minus a day, so e1 is the oldest and the
            // newly added e101 the newest.
            lines.append(event("e" + i, now - DAY + i * 1000L)).append('\n');
        }
        store.prefs.edit().putString("events_v1", lines.toString()).commit();
        store.addEvent("transparent_message", "e101", "t", "b", null);
        List<String> ids = storedIds();
        assertEquals(100, ids.size());
        // With 101 events, e1 is dropped, and the rest are written oldest first.
        assertEquals("e2", ids.get(0));
        assertEquals("e101", ids.get(99));
        // An event already stored is not added twice.
        store.addEvent("transparent_message", " e101 ", "t", "b", null);
        assertEquals(100, storedIds().size());
    }

    @Test
    public void eventsWithoutIdGetOneFromSourceAndPayload() throws Exception {
        // Same content as reordered, with the keys in a different order.
        JSONObject payload = new JSONObject("{\"b\":1,\"a\":{\"y\":[2,{\"q\":1,\"p\":0}],\"x\":null}}");
        JSONObject reordered = new JSONObject("{\"a\":{\"x\":null,\"y\":[2,{\"p\":0,\"q\":1}]},\"b\":1}");
        String id = PushInboxStore.fallbackEventId("emas_notification", payload);
        // The id is "fallback-" and 24 lowercase hex digits, equal for reordered keys but
        // different for another source or a changed array order.
        assertTrue(id.matches("fallback-[0-9a-f]{24}"));
        assertEquals(id, PushInboxStore.fallbackEventId("emas_notification", reordered));
        assertNotEquals(id, PushInboxStore.fallbackEventId("vendor_notification", payload));
        assertNotEquals(id, PushInboxStore.fallbackEventId("emas_notification",
                new JSONObject("{\"b\":1,\"a\":{\"y\":[{\"q\":1,\"p\":0},2],\"x\":null}}")));

        // A blank id and a null id both fall back to the same id, so the second add is a duplicate
        // and only one event is stored.
        store.addEvent("emas_notification", " ", "t", "b", payload);
        store.addEvent("emas_notification", null, "t", "b", reordered);
        assertEquals(List.of(id), storedIds());
    }
}
