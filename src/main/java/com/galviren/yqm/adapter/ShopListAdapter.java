/*
 * The store managers, one row each: name, phone, role and how many stores they have.
 */
package com.galviren.yqm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.ShopManagerResult;

public class ShopListAdapter extends BaseQuickAdapter<ShopManagerResult.DataBean, BaseViewHolder> {

    public ShopListAdapter() {
        // Rows use item_shop_manager; no click listener is set here.
        super(R.layout.item_shop_manager);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopManagerResult.DataBean item) {
        // Each bind sets all four text views, so a recycled row carries nothing over from the
        // manager it showed before.
        helper.setText(R.id.tv_manager_name, item.getName());
        helper.setText(R.id.tv_manager_phone, item.getPhone());
        helper.setText(R.id.tv_manager_role, item.getRoleName());
        helper.setText(R.id.tv_manager_stores, item.getStoreCount());
    }
}
