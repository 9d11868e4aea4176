/*
 * The pictures of a rectification record (PictureEditActivity) in a strip: each picture with a
 * delete mark, and last the "seat", the add tile. The listener hears a picture tapped (to edit
 * it), one deleted and the add tile tapped.
 */
package com.galviren.yqm.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.body.CaptureImageBody;

public class CapturePictureAdapter extends BaseQuickAdapter<CaptureImageBody, BaseViewHolder> {
    /** Hears what is done to the strip. */
    public interface PictureItemListener {
        void onPictureAdd();

        void onPictureClick(int position);

        void onPictureDelete(int position);
    }

    public PictureItemListener itemListener;

    public CapturePictureAdapter() {
        super(R.layout.item_capture_picture);
        setOnItemClickListener((adapter, view, position) -> {
            if (itemListener == null) {
                return;
            }
            if ("seat".equals(getItem(position).getType())) {
                itemListener.onPictureAdd();
            } else {
                itemListener.onPictureClick(position);
            }
        });
        setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_picture_delete && itemListener != null) {
                itemListener.onPictureDelete(position);
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, CaptureImageBody item) {
        boolean seat = "seat".equals(item.getType());
        helper.setGone(R.id.iv_picture_delete, !seat);
        helper.addOnClickListener(R.id.iv_picture_delete);
        if (seat) {
            helper.setImageResource(R.id.iv_picture, R.drawable.ic_picture_add);
        } else {
            Glide.with(mContext).load(item.getImagePath()).into((ImageView) helper.getView(R.id.iv_picture));
        }
    }
}
