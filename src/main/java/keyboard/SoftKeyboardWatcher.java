/*
 * Tells when the soft keyboard opens and closes in an activity: after each layout of the window it
 * compares the visible part with the whole, and a window covered by more than a fifth counts as
 * keyboard shown.
 */
package keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    public interface OnKeyboardListener {
        void keyboardShow();

        void keyboardHide();
    }

    public OnKeyboardListener listener;
    public final View root;
    public boolean shown;

    public SoftKeyboardWatcher(Activity activity) {
        root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int height = root.getHeight();
        boolean nowShown = height > 0 && height - visible.bottom > height / 5;
        if (nowShown != shown) {
            shown = nowShown;
            if (listener != null) {
                if (shown) {
                    listener.keyboardShow();
                } else {
                    listener.keyboardHide();
                }
            }
        }
    }
}
