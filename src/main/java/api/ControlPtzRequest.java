/*
 * Sends a pan-tilt move of a device channel to the open API (controlMovePTZ); the outcome goes
 * to the callback.
 */
package api;

import com.common.openapi.entity.ControlMovePTZData;
import com.google.gson.JsonObject;

import java.util.HashMap;

public final class ControlPtzRequest {
    public ControlPtzRequest(ControlPtzCallback callback, final ControlMovePTZData move) {
        ApiManager.getInstance().enqueue(new ApiManager.Call<JsonObject>() {
            @Override
            public JsonObject run() throws Exception {
                HashMap<String, Object> params = new HashMap<>();
                params.put("deviceId", move.data.deviceId);
                params.put("channelId", move.data.channelId);
                params.put("operation", move.data.operation);
                params.put("duration", move.data.duration);
                return ApiManager.execute("controlMovePTZ", params);
            }
        }, callback, callback);
    }
}
