/*
 * The outcome of a pan-tilt move: a refused move is logged.
 */
package api;

import com.galviren.yqm.tools.LogUtils;
import com.google.gson.JsonObject;

public final class ControlPtzCallback implements ApiManager.Success<JsonObject>, ApiManager.Failure {
    @Override
    public void onSuccess(JsonObject response) {
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.error("ControlPtz", e);
    }
}
