/*
 * A full-screen dialog that edits a picture and hands the edited picture's path on.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import com.galviren.yqm.R;

public class BaseEditDialog extends Dialog {
    /** Hears the path of the picture once it is edited and written. */
    public interface ImageEditCallback {
        void onEdited(String path);
    }

    public ImageEditCallback callback;

    public BaseEditDialog(Context context) {
        super(context, R.style.dialog_style);
    }

    public final void fillScreen() {
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
