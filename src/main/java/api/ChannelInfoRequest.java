/*
 * Asks the open API for a device channel's details (bindDeviceChannelInfo): its name, online
 * state and abilities; the reply goes to success, an error to failure.
 */
package api;

import com.common.openapi.entity.DeviceChannelInfoData;
import com.google.gson.Gson;

import java.util.HashMap;

public final class ChannelInfoRequest {
    public ChannelInfoRequest(ApiManager.Success<DeviceChannelInfoData.ResponseData> success,
                              final DeviceChannelInfoData query, ApiManager.Failure failure) {
        ApiManager.getInstance().enqueue(new ApiManager.Call<DeviceChannelInfoData.ResponseData>() {
            @Override
            public DeviceChannelInfoData.ResponseData run() throws Exception {
                HashMap<String, Object> params = new HashMap<>();
                params.put("deviceId", query.data.deviceId);
                params.put("channelId", query.data.channelId);
                return new Gson().fromJson(ApiManager.execute("bindDeviceChannelInfo", params),
                        DeviceChannelInfoData.ResponseData.class);
            }
        }, success, failure);
    }
}
