/*
 * Shows one device message passed in by intent. initViews reads the message and the type list from
 * the extras, then fills the title, the type label, a sentence built from store and device fields,
 * and the formatted time.
 */
package com.galviren.yqm.ui.message;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.net.result.DeviceMessageResult;
import com.galviren.yqm.net.result.DictDetailResult;
import com.galviren.yqm.tools.DateUtils;
import com.galviren.yqm.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import o2.MessageTypeUtils;

public class DeviceMessageDetailActivity extends BaseActivity {
    @BindView(2131297839)
    TextView tv_count;
    @BindView(2131298133)
    TextView tv_time;
    @BindView(2131298144)
    TextView tv_title;
    @BindView(2131298158)
    TextView tv_type;
    public DeviceMessageResult.DataBean messageData;
    public List<DictDetailResult.ContentBean> messageTypes = new ArrayList<>();

    @OnClick
    public void onClick(View view) {
        // Every bound click reaches this method, but only this id closes the screen; any other id
        // is ignored.
        if (view.getId() == 2131296851) {
            finish();
        }
    }

    @Override
    public final int getLayoutId() {
        return 2131492906;
    }

    @Override
    public final void initViews() {
        ButterKnife.bind(this);
        // These extra keys match the ones DeviceMessageFragment puts on the intent when a list
        // item is clicked.
        messageData = (DeviceMessageResult.DataBean) getIntent().getSerializableExtra("DataBean");
        messageTypes = (List<DictDetailResult.ContentBean>) getIntent().getSerializableExtra("messageTypeList");
        tv_title.setText(2131886565);
        tv_type.setText(MessageTypeUtils.getTypeLabel(messageData.getType(), messageTypes));
        tv_count.setText(getString(2131886566, messageData.getStoreName(), messageData.getStoreNumber(), messageData.getDeviceName()));
        // If formatting the time throws, the exception is swallowed and tv_time keeps whatever
        // text it already had.
        try {
            tv_time.setText(DateUtils.formatTime(messageData.getMessageTime()));
        } catch (Exception e) {
        }
    }
}
