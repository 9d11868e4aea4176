/*
 * A row or grid of pictures. Built with a type of 0 its items are picture addresses (a store
 * task item's demo pictures); built without, they are the automatic captures of a store
 * (AutoPictureResult.DataBean). Each cell shows the picture's address.
 */
package com.galviren.yqm.adapter;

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
        super(R.layout.item_task_text);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        if (item instanceof AutoPictureResult.DataBean) {
            helper.setText(R.id.tv_name, ((AutoPictureResult.DataBean) item).getPictureUrl());
        } else {
            helper.setText(R.id.tv_name, String.valueOf(item));
        }
    }
}
