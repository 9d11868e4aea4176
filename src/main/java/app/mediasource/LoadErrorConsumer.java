/*
 * Holds the arguments of one load event that carries an IOException, for later delivery to each
 * listener: accept casts its argument to a MediaSourceEventListener and calls its e method with
 * the dispatcher's a and b fields, the stored load info, media load data, the exception and the
 * boolean flag.
 */
package app.mediasource;

import androidx.media3.common.util.Consumer;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSourceEventListener;

import java.io.IOException;

public final class LoadErrorConsumer implements Consumer {

    public final MediaSourceEventListener.EventDispatcher dispatcher;

    public final LoadEventInfo loadEventInfo;

    public final MediaLoadData mediaLoadData;

    public final IOException error;

    /**
     * Forwarded as-is as the final argument of e; this class never reads it.
     */
    public final boolean wasCanceled;

    public LoadErrorConsumer(MediaSourceEventListener.EventDispatcher eventDispatcher, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException iOException, boolean z) {
        this.dispatcher = eventDispatcher;
        this.loadEventInfo = loadEventInfo;
        this.mediaLoadData = mediaLoadData;
        this.error = iOException;
        this.wasCanceled = z;
    }

    @Override
    public final void accept(Object obj) {
        MediaSourceEventListener mediaSourceEventListener = (MediaSourceEventListener) obj;
        MediaSourceEventListener.EventDispatcher eventDispatcher = this.dispatcher;
        LoadEventInfo loadEventInfo = this.loadEventInfo;
        MediaLoadData mediaLoadData = this.mediaLoadData;
        // The same stored exception instance goes to every listener the consumer is applied to.
        mediaSourceEventListener.e(eventDispatcher.a, eventDispatcher.b, loadEventInfo, mediaLoadData, this.error, this.wasCanceled);
    }
}
