/*
 * The camera chosen in InspectionTaskActivity's camera list: the strip, the grid and the pager
 * move to it together.
 */
package callback;

import com.galviren.yqm.net.result.PatrolResult;
import com.galviren.yqm.ui.patrolTask.InspectionTaskActivity;

import dialog.DeviceSelectDialog;

public final class DeviceSelectListener implements DeviceSelectDialog.OnDeviceSelectListener {
    public final InspectionTaskActivity activity;

    public DeviceSelectListener(InspectionTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeviceSelect(PatrolResult.ContentBean.MonitorDeviceDtosBean device) {
        // indexOf compares with equals and gives -1 when the chosen device is not in
        // monitorDevices.
        int position = activity.monitorDevices.indexOf(device);
        // Picking the camera that is already selected does nothing, so both adapters are not
        // redrawn and the pager is not reset.
        if (position < 0 || position == activity.deviceAdapter.selectedPosition) return;
        activity.deviceAdapter.setSelectedPosition(position);
        activity.allCameraAdapter.setSelectedPosition(position);
        // One index drives the strip, the grid, selectedIndex and the pager, so all four stay
        // aligned with monitorDevices.
        activity.selectedIndex = position;
        activity.viewPager.setCurrentItem(position);
    }
}
