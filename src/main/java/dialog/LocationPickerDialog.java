/*
 * Picks a device location from a list: the current one is checked, a tap hands the chosen location
 * to the select listener and closes the list.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.galviren.yqm.R;
import com.galviren.yqm.net.result.DeviceLocation;

import java.util.List;

public class LocationPickerDialog {
    private final Context context;
    public OnSelectListener selectListener;

    public interface OnSelectListener {
        void onSelect(DeviceLocation.DataBean location);
    }

    public LocationPickerDialog(Context context) {
        this.context = context;
    }

    /** Shows the locations with the one named current checked. */
    public AlertDialog show(String current, List<DeviceLocation.DataBean> locations) {
        String[] names = new String[locations.size()];
        int checked = -1;
        for (int i = 0; i < names.length; i++) {
            names[i] = locations.get(i).getLocation();
            if (names[i] != null && names[i].equals(current)) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(context)
                .setTitle(R.string.monitoring_location)
                .setSingleChoiceItems(names, checked, (dialog, which) -> {
                    dialog.dismiss();
                    if (selectListener != null) {
                        selectListener.onSelect(locations.get(which));
                    }
                })
                .show();
    }
}
