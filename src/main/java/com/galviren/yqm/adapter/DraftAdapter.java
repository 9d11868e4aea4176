/*
 * The draft box's rows: each draft's store and when it was saved, with a button that takes the
 * evaluation up again. The button and a tap on the row both go to the adapter listener.
 */
package com.galviren.yqm.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.SaveDraftResultV2;

public class DraftAdapter extends BaseQuickAdapter<SaveDraftResultV2.DataBean, BaseViewHolder> {
    /** Hears a draft's recover button and a tap on its row. */
    public interface DraftAdapterListener {
        void onRecoverButtonClickListener(View view, SaveDraftResultV2.DataBean draft);

        void onItemClickListener(View view, SaveDraftResultV2.DataBean draft);
    }

    public DraftAdapterListener adapterListener;

    public DraftAdapter() {
        super(R.layout.item_draft);
    }

    @Override
    protected void convert(BaseViewHolder helper, SaveDraftResultV2.DataBean item) {
        helper.setText(R.id.tv_draft_store, item.getStoreName());
        helper.setText(R.id.tv_draft_time, item.getUpdateTime());
        helper.getView(R.id.tv_draft_recover).setOnClickListener(v -> {
            if (adapterListener != null) {
                adapterListener.onRecoverButtonClickListener(v, item);
            }
        });
        helper.itemView.setOnClickListener(v -> {
            if (adapterListener != null) {
                adapterListener.onItemClickListener(v, item);
            }
        });
    }
}
