/*
 * Hears RecordPresenter: the records of a day (on the camera or in the cloud), the record picked
 * at a time, and failures and notes to show.
 */
package n2;

import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.util.Calendar;
import java.util.List;

public interface RecordListener {
    void onDeviceRecordFiles(Calendar[] dateRange, List<EZDeviceRecordFile> files);

    void onCloudRecordFiles(Calendar[] dateRange, List<EZCloudRecordFile> files);

    void onCloudRecordFile(EZCloudRecordFile file, boolean actionMode);

    void onDeviceRecordFile(boolean actionMode, EZDeviceRecordFile file);

    void error(String message);

    void onMessage(String message);
}
