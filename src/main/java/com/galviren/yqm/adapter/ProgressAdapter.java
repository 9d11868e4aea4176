/*
 * A store's construction records, newest first as the server gives them: the step and its progress,
 * who wrote it and when, the remark and how many pictures it holds. The callback hears of each
 * change; every event has a default that does nothing.
 */
package com.galviren.yqm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.ConstructionStoreDetailResult;

public class ProgressAdapter extends BaseQuickAdapter<ConstructionStoreDetailResult, BaseViewHolder> {
    public interface ItemCallback {
        default void onItemClick(ConstructionStoreDetailResult item) {
        }
    }

    public final ItemCallback itemCallback;

    public ProgressAdapter(ItemCallback itemCallback) {
        super(R.layout.item_construction_progress);
        this.itemCallback = itemCallback;
        setOnItemClickListener((adapter, view, position) -> itemCallback.onItemClick(getItem(position)));
    }

    @Override
    protected void convert(BaseViewHolder helper, ConstructionStoreDetailResult item) {
        helper.setText(R.id.tv_progress_name, item.getConstructionProgressName() + " " + item.getConstructionProgress() + "%")
                .setText(R.id.tv_progress_by, mContext.getString(R.string.progress_written_by, item.getCreateUserName(), item.getCreateTime()))
                .setText(R.id.tv_progress_remark, item.getRemark())
                .setText(R.id.tv_progress_pictures, mContext.getString(R.string.progress_pictures, item.getPicList() == null ? 0 : item.getPicList().size()));
    }
}
