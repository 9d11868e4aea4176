/*
 * One audit picture stored (object storage): the row keeps the stored address and counts as
 * uploaded, and the walk goes on with the next row; a failed upload stops the submission.
 */
package callback;

import com.galviren.yqm.R;
import com.galviren.yqm.net.AliOssUtils;
import com.galviren.yqm.net.result.StoreDevicesResult;
import com.galviren.yqm.ui.installationAudit.InstallationAuditDetailActivity;

import java.util.List;

public final class UploadCallback implements AliOssUtils.UploadCallback {
    public final InstallationAuditDetailActivity activity;
    public final List<StoreDevicesResult.DevicesBean> devices;
    public final int position;

    public UploadCallback(InstallationAuditDetailActivity activity, List<StoreDevicesResult.DevicesBean> devices, int position) {
        this.activity = activity;
        this.devices = devices;
        this.position = position;
    }

    @Override
    public void onUploadSuccess(String url) {
        devices.get(position).setPictureUrl(url);
        devices.get(position).setUploaded(true);
        activity.uploadPictures(position + 1, devices);
    }

    @Override
    public void onUploadFailure(String message) {
        activity.dismissLoading();
        activity.toast(activity.getString(R.string.audit_upload_failed) + " " + message);
    }
}
