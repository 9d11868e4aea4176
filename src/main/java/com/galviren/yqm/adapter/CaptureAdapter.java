/*
 * The patrol's captured photos and videos in a grid; the trailing "placeholder" item is the add
 * button, and a video still recording is marked. hasRecording is true while a recording runs.
 */
package com.galviren.yqm.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.body.CaptureImageBody;

public class CaptureAdapter extends BaseQuickAdapter<CaptureImageBody, BaseViewHolder> {
    public boolean hasRecording;

    public CaptureAdapter() {
        super(R.layout.item_mx_capture);
    }

    @Override
    protected void convert(BaseViewHolder helper, CaptureImageBody item) {
        ImageView image = helper.getView(R.id.img_capture);
        boolean add = "placeholder".equals(item.getImagePath());
        if (add) image.setImageResource(R.drawable.ic_picture_add);
        else Glide.with(image).load(item.getImagePath()).into(image);
        boolean video = item.getType() != null && item.getType().contains("mp4");
        helper.setGone(R.id.tv_video, !add && video);
        helper.setText(R.id.tv_video, item.isRecording() ? R.string.mx_capture_recording : R.string.mx_capture_video);
    }
}
