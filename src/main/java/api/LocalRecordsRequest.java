/*
 * Asks the open API for one page of a device channel's records (queryLocalRecords): the span, the
 * record type and how many; the reply goes to success, an error to failure.
 */
package api;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lc.playback.entity.LocalRecordsData;

import java.util.HashMap;

public final class LocalRecordsRequest {
    public LocalRecordsRequest(ApiManager.Success<LocalRecordsData.Response> success, final LocalRecordsData query,
                               ApiManager.Failure failure) {
        ApiManager.getInstance().enqueue(new ApiManager.Call<LocalRecordsData.Response>() {
            @Override
            public LocalRecordsData.Response run() throws Exception {
                HashMap<String, Object> params = new HashMap<>();
                params.put("deviceId", query.data.deviceId);
                params.put("channelId", query.data.channelId);
                params.put("beginTime", query.data.beginTime);
                params.put("endTime", query.data.endTime);
                params.put("type", query.data.type);
                params.put("count", query.data.count);
                params.put("queryRange", query.data.queryRange);
                JsonObject data = ApiManager.execute("queryLocalRecords", params);
                LocalRecordsData.Response response = new LocalRecordsData.Response();
                response.data = new Gson().fromJson(data, LocalRecordsData.ResponseData.class);
                return response;
            }
        }, success, failure);
    }
}
