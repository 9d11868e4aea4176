/*
 * Replays one load event to a listener, choosing the callback by an integer mode: accept casts its
 * argument to a MediaSourceEventListener and calls h when mode is 0, otherwise g. Both calls get
 * the dispatcher's a and b fields followed by the stored load info and media load data.
 */
package app.mediasource;

import androidx.media3.common.util.Consumer;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSourceEventListener;

public final class LoadEventConsumer implements Consumer {

    /**
     * Only 0 is singled out; 1, -1 or any other value all take the default branch.
     */
    public final int mode;

    public final MediaSourceEventListener.EventDispatcher dispatcher;

    public final LoadEventInfo loadEventInfo;

    public final MediaLoadData mediaLoadData;

    public LoadEventConsumer(MediaSourceEventListener.EventDispatcher eventDispatcher, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, int i) {
        this.mode = i;
        this.dispatcher = eventDispatcher;
        this.loadEventInfo = loadEventInfo;
        this.mediaLoadData = mediaLoadData;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.mode;
        MediaSourceEventListener mediaSourceEventListener = (MediaSourceEventListener) obj;
        // Example: mode 0 calls h(a, b, info, data); mode 2 calls g(a, b, info, data) with the
        // very same arguments.
        switch (i) {
            case 0:
                MediaSourceEventListener.EventDispatcher eventDispatcher = this.dispatcher;
                mediaSourceEventListener.h(eventDispatcher.a, eventDispatcher.b, this.loadEventInfo, this.mediaLoadData);
                return;
            default:
                MediaSourceEventListener.EventDispatcher eventDispatcher2 = this.dispatcher;
                mediaSourceEventListener.g(eventDispatcher2.a, eventDispatcher2.b, this.loadEventInfo, this.mediaLoadData);
                return;
        }
    }
}
