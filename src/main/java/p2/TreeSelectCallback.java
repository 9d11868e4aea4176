/*
 * The choice made in StoreTaskDetailContractorActivity's "more" list: its one option opens the
 * task's properties.
 */
package p2;

import android.content.Intent;

import com.galviren.yqm.net.result.DeviceLocationResult;
import com.galviren.yqm.net.result.DictDetailResult;
import com.galviren.yqm.net.result.LabelResult;
import com.galviren.yqm.ui.StoreTask.StoreTaskDetailContractorActivity;
import com.galviren.yqm.ui.StoreTask.StoreTaskPropertiesActivity;

import dialog.DeviceLocationPopup;

/**
 * Of the popup's three selection hooks, only onDeviceLocationSelect acts; the other two are left
 * empty.
 */
public final class TreeSelectCallback implements DeviceLocationPopup.LabelSelectCallback {
    public final StoreTaskDetailContractorActivity activity;

    public TreeSelectCallback(StoreTaskDetailContractorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeviceLocationSelect(DeviceLocationResult.DataBean bean) {
        // The chosen bean is not read. The intent always carries the activity's current
        // taskContent under "ContentBean", so the properties screen opens for this task whatever
        // row was tapped.
        Intent intent = new Intent(activity, StoreTaskPropertiesActivity.class);
        intent.putExtra("ContentBean", activity.taskContent);
        activity.startActivity(intent);
    }

    /**
     * Empty, so a dictionary choice does nothing here.
     */
    @Override
    public void onSelect(DictDetailResult.ContentBean bean) {
    }

    /**
     * Empty, so a label choice does nothing here.
     */
    @Override
    public void onLabelSelect(LabelResult.DataBean bean) {
    }
}
