/*
 * Holds the arguments of one load event so the same notification can be replayed to each listener:
 * accept casts its argument to a MediaSourceEventListener and calls its b method with the
 * dispatcher's a and b fields, then the stored load info, media load data and index.
 */
package app.mediasource;

import androidx.media3.common.util.Consumer;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSourceEventListener;

public final class LoadCompletedConsumer implements Consumer {

    public final MediaSourceEventListener.EventDispatcher dispatcher;

    public final LoadEventInfo loadEventInfo;

    public final MediaLoadData mediaLoadData;

    /**
     * Passed unchanged as the last argument of b; nothing here checks its range.
     */
    public final int index;

    public LoadCompletedConsumer(MediaSourceEventListener.EventDispatcher eventDispatcher, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, int i) {
        this.dispatcher = eventDispatcher;
        this.loadEventInfo = loadEventInfo;
        this.mediaLoadData = mediaLoadData;
        this.index = i;
    }

    @Override
    public final void accept(Object obj) {
        // Any argument that is not a MediaSourceEventListener throws ClassCastException here,
        // before any field is read.
        MediaSourceEventListener mediaSourceEventListener = (MediaSourceEventListener) obj;
        MediaSourceEventListener.EventDispatcher eventDispatcher = this.dispatcher;
        LoadEventInfo loadEventInfo = this.loadEventInfo;
        MediaLoadData mediaLoadData = this.mediaLoadData;
        mediaSourceEventListener.b(eventDispatcher.a, eventDispatcher.b, loadEventInfo, mediaLoadData, this.index);
    }
}
