/*
 * The backend's answer to a picture flip of a YsyVideoActivity's cloud camera: a refusal puts the
 * status from before the flip back.
 */
package tasks;

import com.galviren.yqm.net.result.FrameReverseResult;
import com.galviren.yqm.ui.video.YsyVideoActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ModifyReverseCallback implements Callback<FrameReverseResult> {
    public final YsyVideoActivity activity;
    /**
     * The device's reverse status from before the flip, written back whenever the flip is not
     * confirmed.
     */
    public final String previousStatus;

    public ModifyReverseCallback(YsyVideoActivity activity, String previousStatus) {
        this.activity = activity;
        this.previousStatus = previousStatus;
    }

    @Override
    public void onResponse(Call<FrameReverseResult> call, Response<FrameReverseResult> response) {
        activity.dismissLoading();
        FrameReverseResult result = response.body();
        // Success needs a non-null body that reports success. An HTTP error gives a null body and
        // so takes the rollback path with the generic text.
        if (result != null && result.isSuccess()) {
            activity.toast("画面翻转成功");
        } else {
            // activity.device must be non-null here, since the rollback writes to it directly.
            activity.device.setReverseStatus(previousStatus);
            activity.toast(result == null ? "画面翻转失败" : result.getMessage());
        }
    }

    @Override
    public void onFailure(Call<FrameReverseResult> call, Throwable t) {
        activity.dismissLoading();
        // A network failure rolls back too, so the stored status matches what the camera still
        // shows.
        activity.device.setReverseStatus(previousStatus);
        activity.toast("画面翻转失败");
    }
}
