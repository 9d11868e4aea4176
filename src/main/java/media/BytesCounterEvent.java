/*
 * Listener event that adds one load's byte total and count into a MediaMetricsListener's two
 * per-key maps, so repeated events for the same media period accumulate.
 */
package media;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.MediaMetricsListener;
import androidx.media3.exoplayer.source.MediaSource;

import java.util.HashMap;

public final class BytesCounterEvent implements ListenerSet.Event {
    public final int count;
    public final long bytesRead;
    public final AnalyticsListener.EventTime eventTime;

    /**
     * The fourth argument is not stored.
     */
    public BytesCounterEvent(AnalyticsListener.EventTime eventTime, int count, long bytesRead, long ignored) {
        this.eventTime = eventTime;
        this.count = count;
        this.bytesRead = bytesRead;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        MediaMetricsListener mediaMetricsListener = (MediaMetricsListener) ((AnalyticsListener) obj);
        HashMap countsByKey = mediaMetricsListener.h;
        HashMap bytesByKey = mediaMetricsListener.i;
        AnalyticsListener.EventTime eventTime = this.eventTime;
        MediaSource.MediaPeriodId mediaPeriodId = eventTime.d;
        // Events without a media period id are dropped, since no key can be built for them.
        if (mediaPeriodId != null) {
            String key = mediaMetricsListener.c.c(eventTime.b, mediaPeriodId);
            Long storedBytes = (Long) bytesByKey.get(key);
            Long storedCount = (Long) countsByKey.get(key);
            // An absent key counts as zero. With nothing stored, bytesRead 500 and count 1 store
            // 500 and 1; a later event of 300 bytes and count 2 makes them 800 and 3.
            long previousCount = 0;
            long previousBytes = storedBytes == null ? 0L : storedBytes.longValue();
            if (storedCount != null) {
                previousCount = storedCount.longValue();
            }
            bytesByKey.put(key, Long.valueOf(previousBytes + this.bytesRead));
            countsByKey.put(key, Long.valueOf(previousCount + this.count));
        }
    }
}
