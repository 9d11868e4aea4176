/* Stand-in (stubs/) for the absent EZ SDK's AP Wi-Fi configuration callback type. */
package com.videogo.wificonfig;

public class APWifiConfig {

    public abstract static class APConfigCallback {
        public abstract void onSuccess();

        public abstract void onInfo(int code, String message);

        public abstract void OnError(int code);
    }
}
