/*
 * The empty first step of ConnectActivity, shown while the phone's location is fixed; once it is
 * (ConnectActivity posts Location, fixed or not), the device is entered by hand
 * (ManualInputFragment).
 */
package connectflow;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.galviren.yqm.net.result.Location;
import com.galviren.yqm.ui.connect.ConnectActivity;
import com.galviren.yqm.ui.connect.ManualInputFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BlankFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (((ConnectActivity) getActivity()).locationAddress != null) {
            // The fix came before this step was shown.
            showManualInput();
        } else {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocation(Location location) {
        EventBus.getDefault().unregister(this);
        showManualInput();
    }

    public void showManualInput() {
        ((ConnectActivity) getActivity()).switchFragment("blank", new ManualInputFragment(), "manual");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
