/*
 * A node of a region tree whose selected flag, inherited from BaseFilterBean, is cleared or
 * gathered across the whole subtree by recursing through children. StoreAreaSelectPopupWindow
 * walks these nodes to build the path from a root to the selected node and to show a node's
 * children.
 */
package com.telvalia.filtertab.FilterBean;

import com.telvalia.filtertab.base.BaseFilterBean;

import java.util.ArrayList;
import java.util.List;

public class AllTree extends BaseFilterBean {

    /**
     * Overrides the base version because AllTree keeps its own children list rather than
     * filterChildList; it clears this node first, then every descendant depth-first.
     */
    @Override
    public void clearSelectedStatus() {
        setFilterItemSelected(false);
        if (children != null && !children.isEmpty()) {
            for (AllTree regionItem : children) {
                regionItem.clearSelectedStatus();
            }
        }
    }
    private String id;
    private String parentId;
    private String label;
    private String parentLabel;
    private List<AllTree> children;

    public AllTree() {
    }

    public List<AllTree> getChildren() {
        return children;
    }

    /**
     * Gathers selected nodes in pre-order, so a parent comes before its descendants: a selected
     * root A with a selected grandchild C gives [A, C]. Returns an empty list, never null, when
     * nothing is selected.
     */
    public List<AllTree> collectSelectItems() {
        List<AllTree> selectedItems = new ArrayList<>();
        if (this.isFilterItemSelected()) {
            selectedItems.add(this);
        }
        if (children != null && !children.isEmpty()) {
            for (AllTree child : children) {
                selectedItems.addAll(child.collectSelectItems());
            }
        }
        return selectedItems;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getParentId() {
        return parentId;
    }

    public String getParentLabel() {
        return parentLabel;
    }

    public void setChildren(List<AllTree> children) {
        this.children = children;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setParentLabel(String parentLabel) {
        this.parentLabel = parentLabel;
    }
}
