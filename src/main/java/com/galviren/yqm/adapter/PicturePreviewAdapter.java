/*
 * The pictures and videos fed back for a task item, one thumbnail each ("1" is a video).
 */
package com.galviren.yqm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.ImproveItemResult;

public class PicturePreviewAdapter extends BaseQuickAdapter<ImproveItemResult.PictureUrlsBean, BaseViewHolder> {

    public PicturePreviewAdapter() {
        super(R.layout.item_task_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImproveItemResult.PictureUrlsBean item) {
        helper.setText(R.id.tv_name, item.getPictureUrl());
    }
}
