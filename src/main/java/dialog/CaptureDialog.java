/*
 * The choice of how a capture is added (camera, video, album), held by the capture screens.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;

public class CaptureDialog extends Dialog {
    public final boolean camera;
    public final boolean video;
    public final boolean album;

    public CaptureDialog(Context context, boolean camera, boolean video, boolean album) {
        super(context);
        this.camera = camera;
        this.video = video;
        this.album = album;
    }
}
