package com.galviren.yqm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.LabelResult;

import java.util.List;

/**
 * The store labels, one row each with the number of stores it is applied to.
 */
public class LabelManagementAdapter extends BaseQuickAdapter<LabelResult.DataBean, BaseViewHolder> {

    /** Told of what happens to a label row; each event has a default that does nothing. */
    public interface LabelAdapterListener {
        default void onLabelClick(LabelResult.DataBean label) {
        }
    }

    public LabelAdapterListener labelAdapterListener;

    public LabelManagementAdapter() {
        super(R.layout.item_label);
        setOnItemClickListener((adapter, view, position) -> {
            if (labelAdapterListener != null) {
                labelAdapterListener.onLabelClick(getItem(position));
            }
        });
    }

    public void setData(List<LabelResult.DataBean> data) {
        setNewData(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LabelResult.DataBean item) {
        helper.setText(R.id.tv_label_name, item.getLabelName());
        Integer applied = item.getStoresApplied();
        helper.setText(R.id.tv_label_stores, String.valueOf(applied == null ? 0 : applied));
    }
}
