package listener;

import android.view.View;

import com.telvalia.filtertab.popupwindow.StoreAreaSelectPopupWindow;

/**
 * Kind 3: the region popup's clear button drops the chosen region and goes back to the roots.
 */
public class StoreAreaClearClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public StoreAreaClearClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 3: {
                StoreAreaSelectPopupWindow popup = (StoreAreaSelectPopupWindow) target;
                popup.selectedItem = null;
                popup.resetSelection();
                break;
            }
            default:
                break;
        }
    }
}
