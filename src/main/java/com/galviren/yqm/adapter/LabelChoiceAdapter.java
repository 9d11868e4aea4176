/*
 * A store's labels as chips: a chosen label shows filled, the others outlined. A tap on a chip
 * flips whether it is chosen.
 */
package com.galviren.yqm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.LabelResult;

import java.util.ArrayList;
import java.util.List;

public class LabelChoiceAdapter extends BaseQuickAdapter<LabelResult.DataBean, BaseViewHolder> {
    /** The labels shown, as last handed to setItems. */
    public List<LabelResult.DataBean> items = new ArrayList<>();

    public LabelChoiceAdapter() {
        super(R.layout.item_label_chip);
        setOnItemClickListener((adapter, view, position) -> {
            LabelResult.DataBean label = getItem(position);
            label.setSelect(!label.isSelect());
            notifyItemChanged(position);
        });
    }

    public void setItems(List<LabelResult.DataBean> items) {
        this.items = items == null ? new ArrayList<>() : items;
        setNewData(this.items);
    }

    @Override
    protected void convert(BaseViewHolder helper, LabelResult.DataBean item) {
        helper.setText(R.id.tv_label_chip, item.getLabelName());
        helper.getView(R.id.tv_label_chip).setSelected(item.isSelect());
    }
}
