/*
 * What the Hik playback screen hears from its day list (PlaybackFragment): a record to play (on
 * the camera or in the cloud), and that the playing one should stop.
 */
package d3;

import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;

public interface ConstructionDetailCallback {
    void onDeviceRecordSelected(EZDeviceRecordFile file);

    void onCloudRecordSelected(EZCloudRecordFile file);

    void onStopPlayback();
}
