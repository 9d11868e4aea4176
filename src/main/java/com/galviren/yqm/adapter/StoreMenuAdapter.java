/*
 * The store page's shortcuts: one per menu permission (its code first), named after what it opens;
 * a shortcut that is not allowed here (the second value false, e.g. the store is too far for an
 * on-site job) is dimmed.
 */
package com.galviren.yqm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;

import kotlin.Pair;

public class StoreMenuAdapter extends BaseQuickAdapter<Pair<String, Boolean>, BaseViewHolder> {
    /** Which page the shortcuts are on; 0 is the store page. */
    public final int type;

    public StoreMenuAdapter(int type) {
        super(R.layout.item_store_menu);
        this.type = type;
    }

    /** The name of the shortcut with this menu code. */
    public static int nameOf(String code) {
        switch (code) {
            case "MASI0101":
                return R.string.store_menu_patrol;
            case "MASI0102":
                return R.string.store_menu_evaluation;
            case "MASI0103":
                return R.string.store_menu_offline;
            case "MASI0104":
                return R.string.store_menu_scene_evaluation;
            case "MASI0105":
                return R.string.store_menu_scene;
            default:
                return R.string.store_menu_register;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Pair<String, Boolean> item) {
        helper.setText(R.id.tv_menu_name, nameOf(item.getFirst()));
        helper.itemView.setAlpha(item.getSecond() ? 1f : 0.4f);
    }
}
