package media;

import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.MediaMetricsListener;

/**
 * Records an integer state on a MediaMetricsListener when dispatched. Only the int passed to the
 * constructor is kept; the event time and both position infos are discarded.
 */
public final class MetricsEvent implements ListenerSet.Event {
    public final int state;

    public MetricsEvent(AnalyticsListener.EventTime eventTime, int i, Player.PositionInfo positionInfo, Player.PositionInfo otherPositionInfo) {
        this.state = i;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        AnalyticsListener analyticsListener = (AnalyticsListener) obj;
        analyticsListener.getClass();
        MediaMetricsListener mediaMetricsListener = (MediaMetricsListener) analyticsListener;
        int i = this.state;
        // State 1 also sets v to true; no branch here sets it back to false.
        if (i == 1) {
            mediaMetricsListener.v = true;
        }
        mediaMetricsListener.l = i;
    }
}
