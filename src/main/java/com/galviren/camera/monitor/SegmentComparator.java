/*
 * Sorts segment maps by startTime ascending and, for equal starts, puts the segment that ends
 * later first; each map must hold numeric startTime and endTime values.
 */
package com.galviren.camera.monitor;

import java.util.Comparator;
import java.util.Map;

// ── TP-Link ──
/** Orders time segments by ascending start time, then by descending end time. */
public final class SegmentComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        Map first = (Map) o1;
        Map second = (Map) o2;
        int byStart = Long.compare(((Number) first.get("startTime")).longValue(),
                ((Number) second.get("startTime")).longValue());
        if (byStart != 0) {
            return byStart;
        }
        long firstEnd = ((Number) first.get("endTime")).longValue();
        // The arguments are swapped so that ends sort descending: with both starts at 100 and ends
        // of 200 and 300, the segment ending at 300 comes first.
        return Long.compare(((Number) second.get("endTime")).longValue(), firstEnd);
    }
}
