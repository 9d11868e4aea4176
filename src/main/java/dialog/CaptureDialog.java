/*
 * The choice of how a capture is added (camera, video, album), held by the capture screens. A
 * choice closes the dialog and goes to dirCallback, which knows where the capture is kept.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.galviren.yqm.R;

public class CaptureDialog extends Dialog {
    public static final int CAMERA = 0;
    public static final int VIDEO = 1;
    public static final int ALBUM = 2;

    /** Told which way of capturing was chosen. */
    public interface DirCallback {
        void onCapture(int type);
    }

    public final boolean camera;
    public final boolean video;
    public final boolean album;
    public DirCallback dirCallback;

    public CaptureDialog(Context context, boolean camera, boolean video, boolean album) {
        super(context);
        this.camera = camera;
        this.video = video;
        this.album = album;
        setContentView(R.layout.dialog_capture_type);
        findViewById(R.id.tv_automatic).setVisibility(View.GONE);
        bind(R.id.tv_camera, camera, CAMERA);
        bind(R.id.tv_record, video, VIDEO);
        findViewById(R.id.v_record).setVisibility(video ? View.VISIBLE : View.GONE);
        bind(R.id.tv_album, album, ALBUM);
    }

    private void bind(int id, boolean shown, int type) {
        View view = findViewById(id);
        view.setVisibility(shown ? View.VISIBLE : View.GONE);
        view.setOnClickListener(v -> {
            dismiss();
            if (dirCallback != null) {
                dirCallback.onCapture(type);
            }
        });
    }
}
