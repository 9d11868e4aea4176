/*
 * A strip of pictures to send: each picture with a delete mark, and last the "seat", the add tile,
 * which opens the gallery (its answer comes to the activity's onActivityResult with request 188).
 * The listener hears of each change; every event has a default that does nothing.
 */
package com.galviren.yqm.adapter;

import android.app.Activity;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.body.CaptureImageBody;
import com.galviren.yqm.tools.PictureSelectorBuilder;
import com.galviren.yqm.tools.PictureSelectorHelper;
import com.luck.picture.lib.config.PictureMimeType;

public class GalleryPictureAdapter extends BaseQuickAdapter<CaptureImageBody, BaseViewHolder> {
    /** Request code of the gallery the add tile opens. */
    public static final int REQUEST_PICTURE = 188;
    /** Pictures a strip holds at most. */
    public static final int MAX_PICTURES = 9;

    public interface PictureActionListener {
        default void onPictureAdd() {
        }

        default void onPictureDelete(int position) {
        }
    }

    public PictureActionListener pictureActionListener;

    public GalleryPictureAdapter() {
        super(R.layout.item_capture_picture);
        setOnItemClickListener((adapter, view, position) -> {
            if ("seat".equals(getItem(position).getType()) && mContext instanceof Activity) {
                PictureSelectorBuilder builder = new PictureSelectorBuilder(PictureSelectorHelper.create((Activity) mContext), PictureMimeType.ofImage());
                builder.setMaxSelectNum(MAX_PICTURES - (getData().size() - 1));
                builder.forResult(REQUEST_PICTURE);
                if (pictureActionListener != null) {
                    pictureActionListener.onPictureAdd();
                }
            }
        });
        setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_picture_delete) {
                remove(position);
                if (pictureActionListener != null) {
                    pictureActionListener.onPictureDelete(position);
                }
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
            Glide.with(mContext).load(item.getImagePath()).into((android.widget.ImageView) helper.getView(R.id.iv_picture));
        }
    }
}
