/*
 * Runnable that calls b on a TakePictureManagerImpl; in mode 0 it first sets the manager's d field
 * to null.
 */
package app.tasks;

import androidx.camera.core.imagecapture.TakePictureManagerImpl;

public final class TakePictureTask implements Runnable {

    public final int mode;

    public final TakePictureManagerImpl manager;

    public TakePictureTask(TakePictureManagerImpl takePictureManagerImpl, int i) {
        this.mode = i;
        this.manager = takePictureManagerImpl;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                TakePictureManagerImpl takePictureManagerImpl = this.manager;
                // Cleared before b runs, so in mode 0 b always sees d as null.
                takePictureManagerImpl.d = null;
                takePictureManagerImpl.b();
                return;
            default:
                this.manager.b();
                return;
        }
    }
}
