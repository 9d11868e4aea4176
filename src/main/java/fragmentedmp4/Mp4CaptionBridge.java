/*
 * Adapts a FragmentedMp4Extractor to two callback interfaces. apply returns the given object as a
 * Track after touching the extractor, and e passes each timestamp and byte buffer to CeaUtil.a
 * together with the extractor's L.
 */
package fragmentedmp4;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.container.ReorderingBufferQueue;
import androidx.media3.extractor.CeaUtil;
import androidx.media3.extractor.mp4.FragmentedMp4Extractor;
import androidx.media3.extractor.mp4.Track;

import com.google.common.base.Function;

public final class Mp4CaptionBridge implements Function, ReorderingBufferQueue.OutputConsumer {
    private final FragmentedMp4Extractor extractor;
    public Mp4CaptionBridge(FragmentedMp4Extractor extractor) {
        this.extractor = extractor;
    }
    public final Object apply(Object track) {
        // getClass() throws NullPointerException when the extractor is null, and the cast below
        // throws ClassCastException for a non-Track.
        extractor.getClass();
        return (Track) track;
    }
    public final void e(long pts, ParsableByteArray data) {
        CeaUtil.a(pts, data, extractor.L);
    }
}
