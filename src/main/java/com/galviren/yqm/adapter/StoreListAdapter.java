/*
 * The stores StoreChoiceActivity offers: name and number, address, distance and cameras online and
 * offline. A tap opens, for the store, what the menu came for (status): a remote evaluation ("0",
 * with the store's cameras), an on-site evaluation ("1"), a remote patrol ("4"), an order upload
 * ("5", with the store's cameras) or the store's tasks ("6"); the model the chooser was opened with
 * goes along. The callback hears of changes; every event has a default that does nothing.
 */
package com.galviren.yqm.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.PatrolResult;
import com.galviren.yqm.ui.StoreTask.StoreTaskPageActivity;
import com.galviren.yqm.ui.evaluation.EvaluationActivity;
import com.galviren.yqm.ui.evaluation.SceneEvaluationActivity;
import com.galviren.yqm.ui.mxorder.MXBCPatrolActivity;
import com.galviren.yqm.ui.video.PatrolActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class StoreListAdapter extends BaseQuickAdapter<PatrolResult.ContentBean, BaseViewHolder> {
    public static class Callback {
    }

    public final String status;
    public Callback callback = new Callback();

    public StoreListAdapter(String status) {
        super(R.layout.item_patrol_task);
        this.status = status;
        setOnItemClickListener((adapter, view, position) -> open(getItem(position)));
    }

    /** The screen a store opens for this chooser's status, or null when the status names none. */
    public Class<?> target() {
        switch (String.valueOf(status)) {
            case "0":
                return EvaluationActivity.class;
            case "1":
                return SceneEvaluationActivity.class;
            case "4":
                return PatrolActivity.class;
            case "5":
                return MXBCPatrolActivity.class;
            case "6":
                return StoreTaskPageActivity.class;
            default:
                return null;
        }
    }

    private void open(PatrolResult.ContentBean store) {
        Class<?> target = target();
        if (target == null) {
            return;
        }
        Activity activity = (Activity) mContext;
        Intent intent = new Intent(activity, target);
        intent.putExtra("storeId", store.getStoreId());
        intent.putExtra("storeName", store.getStoreName());
        intent.putExtra("storeInfoAddress", store.getStoreInfoAddress());
        intent.putExtra("shopNumber", store.getShopNumber());
        intent.putExtra("ModelId", activity.getIntent().getStringExtra("ModelId"));
        if (store.getMonitorDeviceDtos() != null) {
            intent.putExtra("MonitorDevice", (Serializable) new ArrayList<>(store.getMonitorDeviceDtos()));
        }
        activity.startActivity(intent);
    }

    @Override
    protected void convert(BaseViewHolder helper, PatrolResult.ContentBean item) {
        helper.setText(R.id.tv_name, TextUtils.isEmpty(item.getShopNumber()) ? item.getStoreName()
                : mContext.getString(R.string.patrol_store_name, item.getStoreName(), item.getShopNumber()));
        helper.setText(R.id.tv_info, item.getStoreInfoAddress());
        helper.setText(R.id.tv_type, TextUtils.isEmpty(item.getDistance()) ? "" : mContext.getString(R.string.store_distance_m, item.getDistance()));
        helper.setText(R.id.tv_time, mContext.getString(R.string.store_cameras, item.getOnlineDeviceCount(), item.getOfflineDeviceCount()));
    }
}
