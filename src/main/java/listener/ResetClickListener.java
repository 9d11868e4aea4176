/*
 * Serves two filter popup buttons, chosen by kind. Kind 5 resets a GridSelectPopupWindow's cells
 * to their default selection and redraws its grid. Kind 6 wraps a StoreAreaSelectPopupWindow's
 * selectedItem, with the popup's index and type, in one FilterResultBean, passes it to the popup's
 * resultCallback and dismisses the popup. Other kinds do nothing.
 */
package listener;

import android.view.View;

import com.telvalia.filtertab.FilterResultBean;
import com.telvalia.filtertab.base.BaseFilterBean;
import com.telvalia.filtertab.popupwindow.GridSelectPopupWindow;
import com.telvalia.filtertab.popupwindow.StoreAreaSelectPopupWindow;

/**
 * Kind 5: the grid popup's reset puts each cell back to its default. Kind 6: the region popup's
 * confirm hands the chosen region (or none) to its FilterTabView and closes.
 */
public class ResetClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ResetClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 5: {
                GridSelectPopupWindow popup = (GridSelectPopupWindow) target;
                for (BaseFilterBean bean : popup.filterList) {
                    // Defaults are restored without reporting any result, so the change reaches
                    // the tab only through a later confirm.
                    bean.setFilterItemSelected(bean.isFilterItemDefaultSelect());
                }
                popup.adapter.notifyDataSetChanged();
                break;
            }
            case 6: {
                StoreAreaSelectPopupWindow popup = (StoreAreaSelectPopupWindow) target;
                FilterResultBean resultBean = new FilterResultBean();
                resultBean.setPopupIndex(popup.popupIndex);
                resultBean.setPopupType(popup.popupType);
                // selectedItem is null after clear or "all stores", and then the result carries no
                // filter bean.
                resultBean.setFilterBean(popup.selectedItem);
                popup.resultCallback.onFilterResult(resultBean);
                popup.dismiss();
                break;
            }
            default:
                break;
        }
    }
}
