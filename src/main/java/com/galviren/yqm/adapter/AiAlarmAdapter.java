/*
 * The AI alarms of AiListActivity: each alarm's picture, store, camera, time and what was found,
 * with its rectify and reject buttons told to listener.
 */
package com.galviren.yqm.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.AiAlarmResult;

public class AiAlarmAdapter extends BaseQuickAdapter<AiAlarmResult.ContentBean, BaseViewHolder> {
    /** Hears an alarm's rectify and reject buttons. */
    public interface AiAlarmAdapterListener {
        void rectification(AiAlarmResult.ContentBean bean);

        void reject(AiAlarmResult.ContentBean bean);
    }

    /**
     * Used as the Glide scope when loading each alarm's picture.
     */
    public final Context context;
    /**
     * Set by the screen after construction; while it is null, taps on rectify and reject do
     * nothing.
     */
    public AiAlarmAdapterListener listener;

    public AiAlarmAdapter(Context context) {
        super(R.layout.item_ai_alarm);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, AiAlarmResult.ContentBean item) {
        helper.setText(R.id.tv_store_name, item.getStoreName());
        helper.setText(R.id.tv_device_name, item.getDeviceName());
        helper.setText(R.id.tv_time, item.getPictureTime());
        helper.setText(R.id.tv_content, item.getContent());
        ImageView picture = helper.getView(R.id.iv_picture);
        // Glide cancels any earlier load into the same ImageView, so a recycled row shows this
        // alarm's picture and not the previous one.
        Glide.with(context).load(item.getPictureUrl()).into(picture);
        // Both click listeners are set again on every bind and capture this row's item, so a
        // recycled row reports the alarm it now shows; the listener field is read when tapped, not
        // when bound.
        helper.getView(R.id.tv_rectification).setOnClickListener(v -> {
            if (listener != null) {
                listener.rectification(item);
            }
        });
        helper.getView(R.id.tv_reject).setOnClickListener(v -> {
            if (listener != null) {
                listener.reject(item);
            }
        });
    }
}
