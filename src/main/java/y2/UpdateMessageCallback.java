package y2;

import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.ui.message.DeviceMessageFragment;
import com.galviren.yqm.net.result.DeviceMessageResult;

/**
 * The answer to marking an opened message read: on success the message shows as read in the list.
 */
public class UpdateMessageCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<String>> {
    public final DeviceMessageFragment fragment;
    public final DeviceMessageResult.DataBean item;

    public UpdateMessageCallback(DeviceMessageFragment fragment, DeviceMessageResult.DataBean item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<String> result) {
        if (result.isSuccess()) {
            item.setStatus("1");
            fragment.messageAdapter.notifyDataSetChanged();
        }
    }
}
