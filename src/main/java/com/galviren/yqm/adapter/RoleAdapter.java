/*
 * The roles a store manager may take, one label each.
 */
package com.galviren.yqm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.RoleDictResult;

/**
 * Plain list adapter with no click handling of its own.
 */
public class RoleAdapter extends BaseQuickAdapter<RoleDictResult.DataBean, BaseViewHolder> {

    public RoleAdapter() {
        // Each row inflates item_store_role; only tv_role_label is set, from the dictionary row's
        // label.
        super(R.layout.item_store_role);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoleDictResult.DataBean item) {
        helper.setText(R.id.tv_role_label, item.getLabel());
    }
}
