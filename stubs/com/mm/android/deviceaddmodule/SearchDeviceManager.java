/*
 * Stand-in (stubs/) for the device-add module's LAN search service (Imou/LC device-add SDK): the
 * service is connected before an LC device is activated and torn down with the screen. The search
 * itself is done by LCOpenSDK_SearchDevices; this keeps whether the service is up.
 */
package com.mm.android.deviceaddmodule;

public class SearchDeviceManager {
    /** Told when the search service is connected. */
    public interface ServiceConnectListener {
        void onServiceConnected();
    }

    private static SearchDeviceManager instance;
    private boolean serviceExists;

    public static synchronized SearchDeviceManager getInstance() {
        if (instance == null) {
            instance = new SearchDeviceManager();
        }
        return instance;
    }

    public synchronized void connectService(ServiceConnectListener listener) {
        serviceExists = true;
        if (listener != null) {
            listener.onServiceConnected();
        }
    }

    public synchronized boolean checkSearchDeviceServiceIsExist() {
        return serviceExists;
    }

    public synchronized void checkSearchDeviceServiceDestory() {
        serviceExists = false;
    }
}
