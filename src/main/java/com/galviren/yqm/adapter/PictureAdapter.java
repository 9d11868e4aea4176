/*
 * A row or grid of pictures. Built with a type of 0 its items are picture addresses (a store
 * task item's demo pictures); built without, they are the automatic captures of a store
 * (AutoPictureResult.DataBean). Each cell shows the picture, loaded from its address.
 */
package com.galviren.yqm.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.AutoPictureResult;

@SuppressWarnings({"rawtypes", "unchecked"})
public class PictureAdapter extends BaseQuickAdapter {
    /** 0: the items are address strings. */
    public static final int TYPE_URL = 0;
    public static final int TYPE_CAPTURE = 1;

    public final int type;

    public PictureAdapter() {
        this(TYPE_CAPTURE);
    }

    public PictureAdapter(int type) {
        super(R.layout.item_attachment);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        ImageView image = helper.getView(R.id.img_attachment);
        if (item instanceof AutoPictureResult.DataBean) {
            Glide.with(image).load(((AutoPictureResult.DataBean) item).getPictureUrl()).into(image);
        } else {
            Glide.with(image).load(String.valueOf(item)).into(image);
        }
    }
}
