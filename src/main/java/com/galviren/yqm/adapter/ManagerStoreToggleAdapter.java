/*
 * The stores a manager may be given, one row each: name, number and a box checked while selected;
 * a tap on a row selects or unselects its store.
 */
package com.galviren.yqm.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.StoreListResult;

public class ManagerStoreToggleAdapter extends BaseQuickAdapter<StoreListResult.DataBean, BaseViewHolder> {

    public ManagerStoreToggleAdapter() {
        super(R.layout.item_manager_store);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StoreListResult.DataBean item = getItem(position);
                item.setSelect(!item.isSelect());
                notifyItemChanged(position);
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreListResult.DataBean item) {
        helper.setText(R.id.tv_store_name, item.getStoreName());
        helper.setText(R.id.tv_store_no, item.getStoreNo());
        ((CheckBox) helper.getView(R.id.cb_store_select)).setChecked(item.isSelect());
    }
}
