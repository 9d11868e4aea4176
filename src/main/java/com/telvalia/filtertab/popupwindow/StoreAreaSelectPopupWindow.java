/*
 * A region picker over an AllTree hierarchy: selectedData is treated as the list of root nodes.
 * regionTitleAdapter is given selectedPath, the nodes from a root down to the current level's
 * parent, and regionListAdapter is given displayList, the nodes at the current level.
 * resetSelection clears all flags and returns to the roots. dismiss rebuilds the path and level
 * around selectedItem, and scrollToCheckedItem pushes them to the adapters on the next show.
 * selectedItem, selectedPath and displayList are shared with the listeners built on this window.
 */
package com.telvalia.filtertab.popupwindow;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galviren.yqm.adapter.MenuAdapter;
import com.galviren.yqm.adapter.RegionListAdapter;
import com.telvalia.filtertab.FilterBean.AllTree;
import com.telvalia.filtertab.FilterTabView;
import com.telvalia.filtertab.R;
import com.telvalia.filtertab.base.BaseFilterPopupWindow;

import java.util.ArrayList;
import java.util.List;

import listener.RegionTitleSelectListener;
import listener.ResetClickListener;
import listener.StoreAreaAllClickListener;
import listener.StoreAreaClearClickListener;

import regionlistener.RegionListSelectListener;

/**
 * 区域选择弹窗
 */

public class StoreAreaSelectPopupWindow extends BaseFilterPopupWindow {

    public static final int DEFAULT_POPUP_TYPE4 = 0;
    public TextView allStoreView;
    public TextView confirmButton;
    public TextView clearButton;
    public RegionListAdapter regionListAdapter;
    public MenuAdapter regionTitleAdapter;
    public RecyclerView regionTitleView;
    public RecyclerView regionListView;
    public List<AllTree> treeData;
    public AllTree selectedItem;
    public ArrayList selectedPath;
    public List<AllTree> displayList;

    public StoreAreaSelectPopupWindow(Context context, List filterList, String tabName, int popupType, int popupIndex, FilterTabView filterTabView, List selectedData) {
        super(context, filterList, tabName, popupType, popupIndex, filterTabView, selectedData);
        setContentView(createPopupById(R.layout.popup_store_area_select));
    }

    // 查找 id 为 selectedId 的节点，找到时把它的祖先节点按从根到父的顺序放入 target
    public static boolean buildPathToId(AllTree tree, String selectedId, ArrayList target) {
        // Example: root A with child B, and B with child C. Searching for C returns true from C,
        // then B is inserted at 0 and then A, giving [A, B]. The matched node itself is not added,
        // and a match at the root leaves target empty but returns true.
        if (tree != null && !tree.getId().equals(selectedId)) {
            List<AllTree> children = tree.getChildren();
            if (children != null && !children.isEmpty()) {
                for (AllTree child : children) {
                    if (buildPathToId(child, selectedId, target)) {
                        target.add(0, tree);
                        return true;
                    }
                }
            }
            return false;
        }
        // Reached only when tree is null or matches, so this gives false for null and true for a
        // match.
        return tree != null && tree.getId().equals(selectedId);
    }

    @Override
    public void onViewCreated(View contentView) {
        allStoreView = contentView.findViewById(R.id.all_store);
        confirmButton = contentView.findViewById(R.id.btn_confirm);
        clearButton = contentView.findViewById(R.id.btn_clear);
        regionTitleView = contentView.findViewById(R.id.region_title);
        regionListView = contentView.findViewById(R.id.region_list);
        regionTitleAdapter = new MenuAdapter(2);
        regionTitleView.setAdapter(regionTitleAdapter);
        regionListAdapter = new RegionListAdapter(1);
        regionListView.setAdapter(regionListAdapter);
        super.onViewCreated(contentView);
    }

    @Override
    public final void bindListeners() {
        // 一级区域树结构
        treeData = (List<AllTree>) selectedData;
        // resetSelection needs treeData set first; it runs here because bindListeners is called
        // from onViewCreated once the adapters exist.
        resetSelection();
        allStoreView.setOnClickListener(new StoreAreaAllClickListener(7, this));
        regionTitleAdapter.onItemSelectListener = new RegionTitleSelectListener(8, this);
        regionListAdapter.onItemSelectListener = new RegionListSelectListener(this);
        //确认按钮
        confirmButton.setOnClickListener(new ResetClickListener(6, this));
        //清空按钮
        clearButton.setOnClickListener(new StoreAreaClearClickListener(3, this));
    }

    @Override
    public final void scrollToCheckedItem() {
        // Runs on each show, so a path and level rebuilt in dismiss are handed to the adapters
        // when the window reopens.
        regionTitleAdapter.setData(selectedPath);
        regionListAdapter.setData(displayList);
    }

    public final void resetSelection() {
        if (treeData != null) {
            for (AllTree root : treeData) {
                root.clearSelectedStatus();
            }
        }
        selectedPath = new ArrayList<>();
        // displayList points at treeData itself, not a copy.
        displayList = treeData;
        regionTitleAdapter.setData(selectedPath);
        regionListAdapter.setData(displayList);
    }

    @Override
    public final void dismiss() {
        // Flags, path and level are rebuilt after the window closes. For example, choosing C under
        // A > B leaves only C flagged, selectedPath [A, B] and displayList B's children.
        super.dismiss();
        if (selectedItem != null) {
            for (AllTree root : treeData) {
                root.clearSelectedStatus();
            }
            selectedItem.setFilterItemSelected(true);
            selectedPath.clear();
            for (AllTree root : treeData) {
                String selectedId = selectedItem.getId();
                ArrayList builtPath = new ArrayList();
                // The return value is ignored and a non-empty path marks success, so a selected
                // root gives an empty path; the loop then tries the other roots and ends with
                // displayList as the roots.
                buildPathToId(root, selectedId, builtPath);
                selectedPath = builtPath;
                if (!selectedPath.isEmpty()) {
                    break;
                }
            }
            if (selectedPath.isEmpty()) {
                displayList = treeData;
            } else {
                displayList = ((AllTree) selectedPath.get(selectedPath.size() - 1)).getChildren();
            }
            regionTitleAdapter.notifyDataSetChanged();
            regionListAdapter.notifyDataSetChanged();
        } else {
            // With no selectedItem, closing returns to the roots with all flags cleared.
            resetSelection();
        }
    }
}
