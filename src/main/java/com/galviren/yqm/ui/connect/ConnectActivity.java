/*
 * Hosts the device-connection flow in fl_add_device and holds the state its fragments read.
 * initViews takes store details and isRedo from the intent and registers a receiver for network
 * and Wi-Fi scan changes. It then either builds a ScanResult for a known device and opens its
 * first step, or shows BlankFragment and asks for a location. WifiRenewResult, Location and Back
 * objects are posted on the EventBus. replaceFragment must run before switchFragment, since only
 * it assigns fragmentManager.
 */
package com.galviren.yqm.ui.connect;

import org.greenrobot.eventbus.EventBus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import config.AppConstants;

import com.galviren.yqm.net.result.Back;
import com.galviren.yqm.net.result.Location;
import com.galviren.yqm.net.result.WifiRenewResult;
import com.galviren.yqm.tools.LocationHelper;
import com.galviren.yqm.tools.LogUtils;
import com.galviren.yqm.ui.base.BaseActivity;
import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.SearchDeviceManager;
import com.mm.android.deviceaddmodule.mobilecommon.AppConsume.ScanResult;

import connectflow.BlankFragment;
import connectflow.ChoiceWifiFragment;

public class ConnectActivity extends BaseActivity implements LocationHelper.LocationListener {
    public NetWorkStateReceiver netWorkStateReceiver;
    public LocationHelper wifiHelper;

    public FragmentManager fragmentManager;
    public FragmentTransaction fragmentTransaction;
    public String storeName;
    public String shopNumber;
    /**
     * Read from the intent; AcousticWaveFragment uses it to pick SDK arguments and to finish
     * instead of querying on confirm.
     */
    public boolean isRedo;
    public Fragment currentFragment;
    public ScanResult scanResult;
    /**
     * These stay at 0 until onLocationChanged receives a fix with both coordinates nonzero.
     */
    public double latitude = 0;
    public double longitude = 0;
    public String city = "";
    public String locationAddress;
    public String pendingText;
    public String storeAddress;
    public String deviceMode = "3";
    /**
     * Set only by switchFragment; onKeyDown checks it for "register".
     */
    public String fragmentTag;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_connect;
    }

    @Override
    public final void initViews() {

        shopNumber = getIntent().getStringExtra("shopNumber");
        storeName = getIntent().getStringExtra("storeName");
        storeAddress = getIntent().getStringExtra("storeAddress");
        isRedo = getIntent().getBooleanExtra("isRedo", false);
        if (netWorkStateReceiver == null)
            netWorkStateReceiver = new NetWorkStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("android.net.wifi.SCAN_RESULTS");
        if (netWorkStateReceiver !=null) {
            // From API 33 the three-argument overload is used, which takes a receiver flags value.
            if (Build.VERSION.SDK_INT >= 33){
                registerReceiver(netWorkStateReceiver, intentFilter,2);
            }else {
                registerReceiver(netWorkStateReceiver, intentFilter);
            }
        }


        wifiHelper = LocationHelper.getInstance(this);
        // On the redo path the device comes from the intent extras SN, SC and deviceType instead
        // of a scan.
        if (isRedo) {
            scanResult = new ScanResult();
            String sN = getIntent().getStringExtra("SN");
            String sC = getIntent().getStringExtra("SC");
            String deviceType = getIntent().getStringExtra("deviceType");
            scanResult.setMode(deviceType);
            scanResult.setSn(sN);
            scanResult.setSc(sC);
            // The password and name are chosen by a substring of the mode. "LC" gives SC and
            // "DAP-"+SN, "YSY" puts AppConstants.c before SC and SN, and any other mode gives
            // "AP"+SC and "HAP_"+SN. For example, mode "TP", SN "123" and SC "abc" yield "APabc"
            // and "HAP_123".
            scanResult.setWifiPassword(scanResult.getMode().indexOf("LC") != -1 ? scanResult.getSc() : scanResult.getMode().indexOf("YSY") != -1 ? AppConstants.YSY_PREFIX + scanResult.getSc() : "AP" + scanResult.getSc());
            scanResult.setWifiName(scanResult.getMode().indexOf("LC") != -1 ?  "DAP-" + scanResult.getSn() : scanResult.getMode().indexOf("YSY") != -1 ? AppConstants.YSY_PREFIX + scanResult.getSn() : "HAP_" + scanResult.getSn());
            deviceMode = "3";

                // The serial is rewritten after the name was built, so in the example the name
                // keeps "123" while the serial set here becomes "TP1123000". TP devices start at
                // ChoiceWifiFragment and others at ConnectFragment.
                if ("TP".equals(deviceType)) {
                    scanResult.setSn("TP1" + scanResult.getSn()+"000");
                    replaceFragment(new ChoiceWifiFragment(), "choice_wifi");
                } else {
                    replaceFragment(new ConnectFragment(), "connect");
                }




        } else {

            // BlankFragment fills the container first. If location is off, a
            // no_location_tip toast is shown and the location settings open; otherwise this
            // activity is passed to wifiHelper.startLocation as the LocationListener.
            replaceFragment(new BlankFragment(), "blank");
            if (!AppConstants.isLocationEnabled(this)) {
                Toast.makeText(this, R.string.no_location_tip, Toast.LENGTH_SHORT).show();
                AppConstants.openLocationSettings(this);
            } else {
                wifiHelper.startLocation(this);
            }

        }

    }

    public class NetWorkStateReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                // A connectivity change is forwarded only when an available active network of
                // TYPE_WIFI exists; no network or a mobile network sends nothing.
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                        int networkType = activeNetworkInfo.getType(); // wifi移动4g等
                        String typeName = activeNetworkInfo.getTypeName();
                        if (networkType == ConnectivityManager.TYPE_WIFI){
                            EventBus.getDefault().post(new WifiRenewResult(action));
                        }
                    }
                }
                // Scan results are always forwarded, and the action string is kept in the
                // WifiRenewResult.
                if ("android.net.wifi.SCAN_RESULTS".equals(action)){
                    EventBus.getDefault().post(new WifiRenewResult(action));
                }
            } catch (Exception e) {
                // Any exception is logged through LogUtils.c instead of escaping onReceive.
                LogUtils.log(e);
            }
        }
    }

    public final void switchFragment(String fromTag, Fragment toFragment, String toTag) {
        // An already added fragment is left alone, and fragmentTag changes only when a switch
        // happens.
        if (!toFragment.isAdded()) {
            fragmentTag = toTag;
            currentFragment = fragmentManager.findFragmentByTag(fromTag);
            fragmentTransaction = fragmentManager.beginTransaction();
            // The fragment under fromTag may be absent; then only the add into fl_add_device under
            // toTag runs.
            if (currentFragment != null) fragmentTransaction.hide(currentFragment);
            fragmentTransaction.add(R.id.fl_add_device, toFragment, toTag);
            fragmentTransaction.addToBackStack(toTag);
            fragmentTransaction.commit();
        }
    }

    public final void replaceFragment(Fragment fragment, String tag) {
        // Refreshes fragmentManager on each call and leaves fragmentTag unchanged; both branches
        // of initViews call this first.
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fl_add_device, fragment, tag);
        fragmentTransaction.commit();
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes the result on to the fragment shown in fl_add_device, if any.
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.fl_add_device);
        if (f != null) {
            f.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onLocationChanged(double longitude, double latitude, String address, String city) {

        // A fix with either coordinate exactly 0 keeps the old values, e.g. a first call with (0,
        // 120.5) leaves 0, 0 and city ""; the address is stored regardless.
        if (latitude != 0 && longitude != 0) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.city = city;
        }
        locationAddress = address;

        // Sent on every update, even when the coordinates were rejected.
        EventBus.getDefault().post(new Location());

    }

    @Override
    public final void onLocationFailed() {
        // Without a fix the coordinates stay 0 and the flow goes on.
        EventBus.getDefault().post(new Location());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (null != netWorkStateReceiver) {
            unregisterReceiver(netWorkStateReceiver);
        }
        netWorkStateReceiver = null;
        // The device-search service is torn down with the activity if it still exists.
        if (SearchDeviceManager.getInstance().checkSearchDeviceServiceIsExist()) {
            SearchDeviceManager.getInstance().checkSearchDeviceServiceDestory();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // On the "register" step the back key is consumed. A Back object is passed on, and
                // returning true skips the default back handling; all other keys and steps fall
                // through to super.
                if ("register".equals(fragmentTag)) {
                    EventBus.getDefault().post(new Back());
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

    }

    public final void showErrorToast() {
        Toast.makeText(this, R.string.no_network_tip, Toast.LENGTH_SHORT).show();
    }

}
