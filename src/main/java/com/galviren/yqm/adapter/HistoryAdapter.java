/*
 * Lists a device's installation check records, newest as the server orders them: the kind of
 * record, when and by whom, and its remark.
 */
package com.galviren.yqm.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.StoreDevicesResult;

public class HistoryAdapter extends BaseQuickAdapter<StoreDevicesResult.DevicesBean.CheckRecordListBean, BaseViewHolder> {
    /** What the screen listening to this list is told. */
    public ItemListener itemListener;

    public interface ItemListener {
    }

    public HistoryAdapter() {
        super(R.layout.item_installation_history);
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreDevicesResult.DevicesBean.CheckRecordListBean item) {
        helper.setText(R.id.tv_record_type, item.getType())
                .setText(R.id.tv_record_time, item.getCreateTime())
                .setText(R.id.tv_record_by, item.getCreateBy())
                .setText(R.id.tv_record_remark, item.getRemark())
                .setGone(R.id.tv_record_remark, !TextUtils.isEmpty(item.getRemark()));
    }
}
