package listener;

import android.view.View;

import com.telvalia.filtertab.base.BaseFilterPopupWindow;

/**
 * A tap outside a popup's content. Kind 6: a filter popup's v_outside closes the popup.
 */
public class OutsideClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public OutsideClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 6:
                ((BaseFilterPopupWindow) target).dismiss();
                break;
            default:
                break;
        }
    }
}
