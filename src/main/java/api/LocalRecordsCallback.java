/*
 * Hands a record query's page or error to the screen that asked.
 */
package api;

import com.lc.playback.entity.LocalRecordsData;

public final class LocalRecordsCallback implements ApiManager.Success<LocalRecordsData.Response>, ApiManager.Failure {
    public final ResultListener listener;

    public LocalRecordsCallback(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(LocalRecordsData.Response response) {
        listener.onRecordsLoaded(response);
    }

    @Override
    public void onError(Throwable e) {
        listener.onError(e);
    }
}
