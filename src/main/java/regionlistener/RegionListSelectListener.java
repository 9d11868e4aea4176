package regionlistener;

import com.galviren.yqm.adapter.RegionListAdapter;
import com.telvalia.filtertab.FilterBean.AllTree;
import com.telvalia.filtertab.popupwindow.StoreAreaSelectPopupWindow;

/**
 * A tap on a region in the region popup's list chooses it; a region with children also opens its
 * level, adding it to the path.
 */
public class RegionListSelectListener implements RegionListAdapter.OnItemSelectListener {
    public final StoreAreaSelectPopupWindow popup;

    public RegionListSelectListener(StoreAreaSelectPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onItemSelect(int position, AllTree item) {
        for (AllTree root : popup.treeData) {
            root.clearSelectedStatus();
        }
        item.setFilterItemSelected(true);
        popup.selectedItem = item;
        if (item.getChildren() != null && !item.getChildren().isEmpty()) {
            popup.selectedPath.add(item);
            popup.displayList = item.getChildren();
            popup.regionTitleAdapter.setData(popup.selectedPath);
            popup.regionListAdapter.setData(popup.displayList);
        } else {
            popup.regionListAdapter.notifyDataSetChanged();
        }
    }
}
