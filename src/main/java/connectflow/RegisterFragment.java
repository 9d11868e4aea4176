/*
 * The connect flow's last step: the device, online with its Wi-Fi set, is registered on the
 * server for the store the flow was opened for (registerDevice), under the name typed here; then
 * the flow ends. The back key on this step (ConnectActivity posts Back) ends the flow too.
 */
package connectflow;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.MonitorDeviceBody;
import com.galviren.yqm.net.result.Back;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.RegisterResult;
import com.galviren.yqm.ui.connect.ConnectActivity;
import com.mm.android.deviceaddmodule.mobilecommon.AppConsume.ScanResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import base.BaseFragment;

/**
 * A step shown inside ConnectActivity: initViews fills the page from the activity's scan result
 * and store name, and register() sends the typed name to the server, whose success closes the
 * hosting activity.
 */
public class RegisterFragment extends BaseFragment {
    public EditText etDeviceName;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_register_device;
    }

    @Override
    public void initViews() {
        // EventBus throws when the same subscriber registers twice, so registration happens only
        // when this fragment is not registered yet.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The cast requires the host to be ConnectActivity, with its scanResult already set;
        // getSn() on it feeds the serial shown below.
        ConnectActivity activity = (ConnectActivity) getActivity();
        ((TextView) rootView.findViewById(R.id.tv_title)).setText(R.string.register_device_title);
        ((TextView) rootView.findViewById(R.id.tv_sn)).setText(activity.scanResult.getSn());
        ((TextView) rootView.findViewById(R.id.tv_store_name)).setText(activity.storeName);
        etDeviceName = rootView.findViewById(R.id.et_device_name);
        // The back arrow finishes the whole activity, so it leaves the connect flow instead of
        // returning to an earlier step.
        rootView.findViewById(R.id.img_back).setOnClickListener(v -> getActivity().finish());
        rootView.findViewById(R.id.btn_confirm).setOnClickListener(v -> register());
    }

    public void register() {
        // The name is trimmed, so a name of only spaces counts as empty and is refused with a
        // toast before any request is sent.
        String name = etDeviceName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            toast(getString(R.string.register_device_name_empty));
            return;
        }
        // Kept final so the callback below can toast through the activity and finish it after the
        // response arrives.
        final ConnectActivity activity = (ConnectActivity) getActivity();
        ScanResult scanResult = activity.scanResult;
        showLoading();
        // The body carries the store number, the scanned serial, code and mode, the coordinates as
        // strings (a longitude of 0.0 becomes "0.0"), a fixed "1" and the name, with two slots
        // left null.
        MonitorDeviceBody body = new MonitorDeviceBody(activity.shopNumber, scanResult.getSn(), null, scanResult.getSc(),
                scanResult.getMode(), String.valueOf(activity.longitude), String.valueOf(activity.latitude), "1", name, null);
        // The loading shown above is dismissed in both callback branches, so a reply or a failure
        // always clears it.
        RetrofitManager.instance(true).registerDevice(body).enqueue(new RetrofitManager.SimpleCallback<BaseCodeResult<RegisterResult.DataBean>>() {
            @Override
            public void onResponseSuccess(BaseCodeResult<RegisterResult.DataBean> result) {
                dismissLoading();
                // Only on success does the activity finish; a server refusal toasts the server's
                // message and keeps the page, so the user can change the name and try again.
                if (result.isSuccess()) {
                    toast(activity.getString(R.string.register_device_done));
                    activity.finish();
                } else {
                    toast(result.getMessage());
                }
            }

            @Override
            public void onResponseFailure(String message) {
                // The superclass handles the failure message; the loading still has to be
                // dismissed here.
                super.onResponseFailure(message);
                dismissLoading();
            }
        });
    }

    @Subscribe
    public void onBack(Back back) {
        // The event can arrive after the fragment is detached, when getActivity() returns null, so
        // finishing is skipped then.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
