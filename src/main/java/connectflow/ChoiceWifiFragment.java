/*
 * The connect flow's Wi-Fi step: the site network the device is to join, its name (the phone's
 * current Wi-Fi to begin with) and password, kept in the activity's ScanResult; next opens the
 * connect step (ConnectFragment).
 */
package connectflow;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galviren.yqm.R;
import com.galviren.yqm.ui.connect.ConnectActivity;
import com.galviren.yqm.ui.connect.ConnectFragment;
import com.mm.android.deviceaddmodule.mobilecommon.AppConsume.ScanResult;

import base.BaseFragment;

public class ChoiceWifiFragment extends BaseFragment {
    public EditText etWifiName;
    public EditText etWifiPwd;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_choice_wifi;
    }

    @Override
    public void initViews() {
        ((TextView) rootView.findViewById(R.id.tv_title)).setText(R.string.choice_wifi_title);
        etWifiName = rootView.findViewById(R.id.et_wifi_name);
        etWifiPwd = rootView.findViewById(R.id.et_wifi_pwd);
        // The activity's ScanResult carries the site network between steps; what onNext saves
        // there is shown again when this step is built anew.
        ScanResult scanResult = ((ConnectActivity) getActivity()).scanResult;
        String name = scanResult.getSiteWifeName();
        // Only when no site network was saved does the phone's current Wi-Fi fill in the name.
        if (TextUtils.isEmpty(name)) {
            WifiInfo info = ((WifiManager) requireContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            // getSSID returns a UTF-8 name in quotes, e.g. "\"Office\"" becomes Office; an
            // unquoted value is not used and the name field stays as it was.
            if (info != null && info.getSSID() != null && info.getSSID().startsWith("\"")) {
                name = info.getSSID().substring(1, info.getSSID().length() - 1);
            }
        }
        etWifiName.setText(name);
        etWifiPwd.setText(scanResult.getSiteWifePassword());
        rootView.findViewById(R.id.img_back).setOnClickListener(v -> {
            // When the activity's isRedo is set, back closes the whole activity; otherwise it
            // returns to the previous step on the back stack.
            if (((ConnectActivity) getActivity()).isRedo) {
                getActivity().finish();
            } else {
                getParentFragmentManager().popBackStack();
            }
        });
        rootView.findViewById(R.id.btn_next).setOnClickListener(this::onNext);
    }

    public void onNext(View v) {
        // The name is trimmed and must not be empty; the password is stored untrimmed, so spaces
        // typed into it are kept, and it may be empty.
        String name = etWifiName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            toast(getString(R.string.choice_wifi_empty));
            return;
        }
        ConnectActivity activity = (ConnectActivity) getActivity();
        // Saved into the activity's ScanResult before switching, so initViews fills the fields
        // from it if this step is built again.
        activity.scanResult.setSiteWifeName(name);
        activity.scanResult.setSiteWifePassword(etWifiPwd.getText().toString());
        activity.switchFragment("choice_wifi", new ConnectFragment(), "connect");
    }
}
