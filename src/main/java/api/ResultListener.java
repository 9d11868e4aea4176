/*
 * A screen that asks for a day's device records: it takes each page, or the error of a request.
 */
package api;

import com.lc.playback.entity.LocalRecordsData;

public interface ResultListener {
    void onRecordsLoaded(LocalRecordsData.Response response);

    void onError(Throwable e);
}
