package listener;

import com.galviren.yqm.adapter.MenuAdapter;
import com.telvalia.filtertab.FilterBean.AllTree;
import com.telvalia.filtertab.popupwindow.StoreAreaSelectPopupWindow;

import java.util.ArrayList;

/**
 * Kind 8: a tap on a level of the region popup's path goes back to that level: the path is cut
 * after it and its children are listed.
 */
public class RegionTitleSelectListener implements MenuAdapter.OnItemSelectListener {
    public final int kind;
    public final Object target;

    public RegionTitleSelectListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onItemSelect(int position, Object item) {
        switch (kind) {
            case 8: {
                StoreAreaSelectPopupWindow popup = (StoreAreaSelectPopupWindow) target;
                popup.selectedPath = new ArrayList(popup.selectedPath.subList(0, position + 1));
                popup.displayList = ((AllTree) item).getChildren();
                popup.regionTitleAdapter.setData(popup.selectedPath);
                popup.regionListAdapter.setData(popup.displayList);
                break;
            }
            default:
                break;
        }
    }
}
