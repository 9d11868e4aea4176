/*
 * Lists an evaluation item's attachments as thumbnails, each loaded from its url.
 */
package com.galviren.yqm.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.EvaluationResult;

public class AttachmentAdapter extends BaseQuickAdapter<EvaluationResult.EvaluationModelItemAttach, BaseViewHolder> {
    public AttachmentAdapter() {
        // Each attachment row is inflated from item_attachment, and convert sets no click listener
        // on it.
        super(R.layout.item_attachment);
    }

    @Override
    protected void convert(BaseViewHolder helper, EvaluationResult.EvaluationModelItemAttach item) {
        ImageView image = helper.getView(R.id.img_attachment);
        // Glide is scoped to the image view itself, so the load follows the lifecycle of whatever
        // holds that view, and a reused view drops its earlier load.
        Glide.with(image).load(item.getUrl()).into(image);
    }
}
