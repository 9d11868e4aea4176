/*
 * Looks up the picture kept on the phone for a device channel (its cover), from the app's
 * preferences (LC_COVER_<device>_<channel>); the answer goes to success.
 */
package api;

import android.content.Context;

import com.common.openapi.entity.DeviceLocalCacheData;
import com.galviren.yqm.App;

public final class LocalCacheRequest {
    public static final String PREFS = "lc_local_cache";

    public LocalCacheRequest(ApiManager.Success<DeviceLocalCacheData> success, final DeviceLocalCacheData query,
                             ApiManager.Failure failure) {
        ApiManager.getInstance().enqueue(new ApiManager.Call<DeviceLocalCacheData>() {
            @Override
            public DeviceLocalCacheData run() {
                String key = "LC_COVER_" + query.getDeviceId() + "_" + query.getChannelId();
                query.setPicPath(App.instance.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, ""));
                return query;
            }
        }, success, failure);
    }
}
