/*
 * A bottom list of a store's cameras; a tap tells the listener which one and closes it.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galviren.yqm.R;
import com.galviren.yqm.adapter.CameraAdapter;
import com.galviren.yqm.net.result.PatrolResult;

public class DeviceSelectDialog extends Dialog {
    /** Hears the camera chosen. */
    public interface OnDeviceSelectListener {
        void onDeviceSelect(PatrolResult.ContentBean.MonitorDeviceDtosBean device);
    }

    public final CameraAdapter adapter = new CameraAdapter();
    /**
     * May stay null; a tap then only closes the list.
     */
    public OnDeviceSelectListener listener;

    public DeviceSelectDialog(Context context) {
        super(context, R.style.BottomDialog);
        setContentView(R.layout.dialog_label_list);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            // Full width and wrapped height, with the bottom gravity above, lay the list along the
            // foot of the screen.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        RecyclerView list = findViewById(R.id.rl_labels);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        // The list closes before the listener is told, so the choice reaches the listener only
        // after the dialog is dismissed.
        adapter.setOnItemClickListener((a, view, position) -> {
            dismiss();
            if (listener != null) {
                // The position indexes the adapter's own data, so the listener gets the camera
                // bean that backs the tapped row.
                listener.onDeviceSelect(adapter.getItem(position));
            }
        });
    }
}
