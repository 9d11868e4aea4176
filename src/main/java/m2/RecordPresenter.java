/*
 * Looks up a Hik camera's records for its live screen: the records kept on the camera in a time
 * range (asked off the main thread, answered on it), and among them the one playing at a time.
 */
package m2;

import android.os.Handler;
import android.os.Looper;

import com.galviren.yqm.App;
import com.galviren.yqm.R;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.util.Calendar;
import java.util.List;

import n2.RecordListener;

public class RecordPresenter {
    public RecordListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Asks the camera (serial, channel) for its records between range[0] and range[1], after
     * delayMillis; the listener gets them, or the failure, or (none found) the note that there
     * are none.
     */
    public void queryDeviceRecords(long delayMillis, String serial, int channelNo, Calendar[] range) {
        main.postDelayed(() -> new Thread(() -> {
            try {
                List<EZDeviceRecordFile> files = EZOpenSDK.getInstance().searchRecordFileFromDevice(serial, channelNo, range[0], range[1]);
                main.post(() -> {
                    if (files == null || files.isEmpty()) {
                        listener.error(App.instance.getString(R.string.live_no_record));
                    } else {
                        listener.onDeviceRecordFiles(range, files);
                    }
                });
            } catch (Exception e) {
                main.post(() -> listener.error(e.getMessage()));
            }
        }).start(), delayMillis);
    }

    /**
     * Tells the listener the record playing at millis, or the first one after it (null when none
     * is left that day).
     */
    public void selectRecordAt(long millis, List<EZDeviceRecordFile> files) {
        EZDeviceRecordFile found = null;
        for (EZDeviceRecordFile file : files) {
            if (file.getStopTime().getTimeInMillis() > millis
                    && (found == null || file.getStartTime().before(found.getStartTime()))) {
                found = file;
            }
        }
        listener.onDeviceRecordFile(true, found);
    }
}
