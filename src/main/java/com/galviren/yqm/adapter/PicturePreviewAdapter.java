/*
 * The pictures and videos fed back for a task item, one thumbnail each ("1" is a video),
 * loaded from its address.
 */
package com.galviren.yqm.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.ImproveItemResult;

public class PicturePreviewAdapter extends BaseQuickAdapter<ImproveItemResult.PictureUrlsBean, BaseViewHolder> {

    public PicturePreviewAdapter() {
        super(R.layout.item_attachment);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImproveItemResult.PictureUrlsBean item) {
        ImageView image = helper.getView(R.id.img_attachment);
        Glide.with(image).load(item.getPictureUrl()).into(image);
    }
}
