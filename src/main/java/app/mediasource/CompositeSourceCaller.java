/*
 * Bridges a child source's timeline refresh back to a composite media source: each
 * onSourceInfoRefreshed call is forwarded to the composite's A method along with the token fixed
 * at construction.
 */
package app.mediasource;

import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.source.BaseMediaSource;
import androidx.media3.exoplayer.source.CompositeMediaSource;
import androidx.media3.exoplayer.source.MediaSource;

public final class CompositeSourceCaller implements MediaSource.MediaSourceCaller {

    public final CompositeMediaSource compositeSource;

    /**
     * Opaque key handed back unchanged on every refresh; only the composite's A method gives it
     * meaning.
     */
    public final Object token;

    public CompositeSourceCaller(CompositeMediaSource compositeMediaSource, Object obj) {
        this.compositeSource = compositeMediaSource;
        this.token = obj;
    }

    @Override
    // androidx.media3.exoplayer.source.MediaSource.MediaSourceCaller
    public final void onSourceInfoRefreshed(BaseMediaSource baseMediaSource, Timeline timeline) {
        // Argument order is token, reporting source, new timeline.
        this.compositeSource.A(this.token, baseMediaSource, timeline);
    }
}
