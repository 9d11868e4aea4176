/*
 * Takes a page of a day's device records.
 */
package api;

import com.lc.playback.entity.LocalRecordsData;

public interface RecordsListener {
    void onRecordsLoaded(LocalRecordsData.Response response);
}
