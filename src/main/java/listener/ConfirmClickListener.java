/*
 * Turns a tap on a grid filter popup's confirm button into one result list. For kind 6 the target
 * is a GridSelectPopupWindow: each selected cell of its filterList becomes a FilterResultBean
 * tagged with the popup's index and type. The list goes to the popup's resultCallback, cast to
 * FilterTabView, and then the popup closes. Any other kind does nothing.
 */
package listener;

import android.view.View;

import com.telvalia.filtertab.FilterResultBean;
import com.telvalia.filtertab.FilterTabView;
import com.telvalia.filtertab.base.BaseFilterBean;
import com.telvalia.filtertab.popupwindow.GridSelectPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * A confirm button. Kind 6: the grid popup hands every chosen cell to its FilterTabView as one
 * result list, then closes.
 */
public class ConfirmClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick. Only 6 acts, and target must then be a GridSelectPopupWindow or
     * the cast fails.
     */
    public final int kind;
    public final Object target;

    public ConfirmClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 6: {
                GridSelectPopupWindow popup = (GridSelectPopupWindow) target;
                List<FilterResultBean> selectedItems = new ArrayList<>();
                // Results keep filterList order, and an empty list is still passed on when no cell
                // is selected.
                for (BaseFilterBean bean : popup.filterList) {
                    if (bean.isFilterItemSelected()) {
                        FilterResultBean resultBean = new FilterResultBean();
                        resultBean.setPopupIndex(popup.popupIndex);
                        resultBean.setPopupType(popup.popupType);
                        resultBean.setFilterBean(bean);
                        selectedItems.add(resultBean);
                    }
                }
                ((FilterTabView) popup.resultCallback).onFilterResult(popup.tabName, popup.popupIndex, popup.popupType, selectedItems);
                // Closes only after the result has been handed on.
                popup.dismiss();
                break;
            }
            default:
                break;
        }
    }
}
