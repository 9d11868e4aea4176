package com.galviren.yqm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.DeviceMessageResult;
import com.galviren.yqm.net.result.DictDetailResult;

import java.util.ArrayList;
import java.util.List;

import o2.MessageTypeUtils;

/**
 * Device messages, one row each: the store, the device, the message type (labelled from
 * messageTypes), the time, and a dot while the message is unread (status "0").
 */
public class DeviceMessageAdapter extends BaseQuickAdapter<DeviceMessageResult.DataBean, BaseViewHolder> {
    public List<DictDetailResult.ContentBean> messageTypes = new ArrayList<>();

    public DeviceMessageAdapter() {
        super(R.layout.item_device_message);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceMessageResult.DataBean item) {
        helper.setText(R.id.tv_message_store, item.getStoreName());
        helper.setText(R.id.tv_message_device, item.getDeviceName());
        helper.setText(R.id.tv_message_type, MessageTypeUtils.getTypeLabel(item.getType(), messageTypes));
        helper.setText(R.id.tv_message_time, item.getMessageTime());
        helper.setVisible(R.id.v_message_unread, "0".equals(item.getStatus()));
    }
}
