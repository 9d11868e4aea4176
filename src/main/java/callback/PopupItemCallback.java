/*
 * The side chosen in PatrolTaskMonitorActivity's device location list: "1" selects the device to
 * the left of the current one, "2" the one to its right; strip, grid and pager move together.
 */
package callback;

import com.galviren.yqm.net.result.DeviceLocationResult;
import com.galviren.yqm.net.result.DictDetailResult;
import com.galviren.yqm.net.result.LabelResult;
import com.galviren.yqm.ui.patrolTask.PatrolTaskMonitorActivity;

import dialog.DeviceLocationPopup;

public final class PopupItemCallback implements DeviceLocationPopup.LabelSelectCallback {
    public final PatrolTaskMonitorActivity activity;

    public PopupItemCallback(PatrolTaskMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeviceLocationSelect(DeviceLocationResult.DataBean bean) {
        int position = activity.currentIndex + ("1".equals(bean.getValue()) ? -1 : 1);
        if (position < 0 || position >= activity.devices.size()) return;
        activity.deviceAdapter.setSelectedPosition(position);
        activity.allDeviceAdapter.setSelectedPosition(position);
        activity.currentIndex = position;
        activity.viewPager.setCurrentItem(position);
    }

    @Override
    public void onSelect(DictDetailResult.ContentBean bean) {
    }

    @Override
    public void onLabelSelect(LabelResult.DataBean bean) {
    }
}
