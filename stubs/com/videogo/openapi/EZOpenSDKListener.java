/* Stand-in (stubs/) for the absent EZ SDK's listener types: the members the app calls. */
package com.videogo.openapi;

public class EZOpenSDKListener {

    public enum EZStreamDownloadError {
        ERROR_EZSTREAM_DOWNLOAD_NOT_FOUND, ERROR_EZSTREAM_DOWNLOAD_DEVICE, ERROR_EZSTREAM_DOWNLOAD_WRITE,
        ERROR_EZSTREAM_DOWNLOAD_STOP
    }

    public interface EZStreamDownloadCallback {
        void onSuccess(String filePath);

        void onError(EZStreamDownloadError error);
    }

    /** The download callback the app extends; it also hears the numeric code of a failure. */
    public abstract static class EZStreamDownloadCallbackEx implements EZStreamDownloadCallback {
        public void onErrorCode(int code) {}
    }

    /** Progress of startConfigWifi. */
    public abstract static class EZStartConfigWifiCallback {
        public abstract void onStartConfigWifiCallback(String deviceSerial, EZConstants.EZWifiConfigStatus status);
    }
}
