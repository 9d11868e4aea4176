/*
 * Stand-in (stubs/) for the device-add module's service (Imou/LC device-add SDK) that watches the
 * Wi-Fi while the user joins the device hotspot in the system settings: started with the hotspot's
 * "SSID", it stops itself once the phone is on that network or when a CloseTimeFilterEvent is
 * posted.
 */
package com.mm.android.deviceaddmodule.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;

import com.mm.android.deviceaddmodule.mobilecommon.eventbus.event.CloseTimeFilterEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TimeFilterService extends Service {
    private String ssid;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            WifiInfo info = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            if (ssid != null && info != null && ("\"" + ssid + "\"").equals(info.getSSID())) {
                stopSelf();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), Context.RECEIVER_EXPORTED);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ssid = intent == null ? null : intent.getStringExtra("SSID");
        return START_NOT_STICKY;
    }

    @Subscribe
    public void onClose(CloseTimeFilterEvent event) {
        stopSelf();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
