/*
 * The scan view tells whether a flashlight is offered: the scan screen's light button shows or
 * hides with it.
 */
package callback;

import android.view.View;

import com.galviren.yqm.ui.ScanCodeActivity;
import com.huawei.hms.hmsscankit.OnLightVisibleCallBack;

public final class LightVisibleListener implements OnLightVisibleCallBack {
    public final ScanCodeActivity activity;

    public LightVisibleListener(ScanCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        if (visible) {
            activity.lightButton.setVisibility(View.VISIBLE);
        } else {
            activity.lightButton.setVisibility(View.GONE);
        }
    }
}
