/*
 * A capture of the Hik live screen once storage may be written: the frame shown is saved in the
 * capture folder (hik_<time>.jpg). By the stop button ("3") it is kept as the picture the capture
 * button reports next; otherwise ("1" the capture button, "2" asked by the inspection) it goes out
 * as a CaptureResult with that status.
 */
package v2;

import android.graphics.Bitmap;

import com.galviren.yqm.net.result.CaptureResult;
import com.galviren.yqm.R;
import com.galviren.yqm.tools.EvaluationUtils;
import com.galviren.yqm.tools.LogUtils;
import com.galviren.yqm.tools.PermissionHelper;
import com.galviren.yqm.ui.fragment.HKPatrolFragment;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class CaptureWithPermissionTask implements PermissionHelper.PermissionCallback {
    public final HKPatrolFragment fragment;
    public final String mode;

    public CaptureWithPermissionTask(HKPatrolFragment fragment, String mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onGranted() {
        Bitmap frame = fragment.player == null ? null : fragment.player.capturePicture();
        if (frame == null) {
            fragment.toast(fragment.getString(R.string.capture_not_ready));
            return;
        }
        File file = new File(fragment.getContext().getExternalCacheDir(), "capture/"
                + String.format("hik_%s.jpg", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            LogUtils.error(e);
            return;
        }
        if ("3".equals(mode)) {
            fragment.capturedPicUrl = file.getPath();
            return;
        }
        fragment.toast(fragment.getString(R.string.capture_success));
        CaptureResult result = new CaptureResult();
        result.setPicUrl(file.getPath());
        result.setStatus(mode);
        EventBus.getDefault().post(result);
    }

    @Override
    public void onDenied(boolean permanently) {
        EvaluationUtils.showPermissionDeniedDialog(fragment.getContext(), permanently);
    }
}
