/*
 * For kind 7 the target StoreAreaSelectPopupWindow forgets its selectedItem, reports a
 * FilterResultBean holding only its index and type, and closes. Other kinds do nothing.
 */
package listener;

import android.view.View;

import com.telvalia.filtertab.FilterResultBean;
import com.telvalia.filtertab.popupwindow.StoreAreaSelectPopupWindow;

/**
 * Kind 7: "all stores" in the region popup drops the chosen region, reports no region and closes.
 */
public class StoreAreaAllClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public StoreAreaAllClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 7: {
                StoreAreaSelectPopupWindow popup = (StoreAreaSelectPopupWindow) target;
                // Cleared here as well as left out of the result, so the popup's state and the
                // reported result agree.
                popup.selectedItem = null;
                FilterResultBean resultBean = new FilterResultBean();
                resultBean.setPopupIndex(popup.popupIndex);
                resultBean.setPopupType(popup.popupType);
                // No filter bean is set, so getFilterBean gives null, which PlayerPreparedListener
                // turns into an empty store group for tab 0.
                popup.resultCallback.onFilterResult(resultBean);
                popup.dismiss();
                break;
            }
            default:
                break;
        }
    }
}
