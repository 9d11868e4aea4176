/*
 * Counts a shared latch down once for each finished media scan, whatever path or URI is reported.
 */
package gallery.save;

import android.media.MediaScannerConnection;
import android.net.Uri;

import java.util.concurrent.CountDownLatch;

public final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {

    public final CountDownLatch latch;

    public ScanCompletedListener(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // A failed scan, reported with a null URI, still counts down.
        latch.countDown();
    }
}
