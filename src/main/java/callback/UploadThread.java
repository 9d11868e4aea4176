/*
 * Fetches a row's remote audit picture (a capture the cloud made) into the app's cache, off the
 * main thread, and tells the audit screen's handler: 200 with the local path, or 400.
 */
package callback;

import com.galviren.yqm.net.result.StoreDevicesResult;
import com.galviren.yqm.tools.LogUtils;
import com.galviren.yqm.ui.installationAudit.InstallationAuditDetailActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

public final class UploadThread implements Runnable {
    public final InstallationAuditDetailActivity activity;
    public final List<StoreDevicesResult.DevicesBean> devices;
    public final int position;

    public UploadThread(InstallationAuditDetailActivity activity, List<StoreDevicesResult.DevicesBean> devices, int position) {
        this.activity = activity;
        this.devices = devices;
        this.position = position;
    }

    @Override
    public void run() {
        try {
            File file = new File(activity.getCacheDir(), "audit_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = new URL(devices.get(position).getPictureUrl()).openStream()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            activity.messageHandler.obtainMessage(200, file.getAbsolutePath()).sendToTarget();
        } catch (Exception e) {
            LogUtils.error(e);
            activity.messageHandler.sendEmptyMessage(400);
        }
    }
}
