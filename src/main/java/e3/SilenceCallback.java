/*
 * Answer of the start screen's silent sign-in with the saved token: success stops the wait, loads
 * who is signed in and the permission codes and opens the main screen; a refusal or a failure
 * goes on to sign-in.
 */
package e3;

import android.content.Intent;

import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.SilenceResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.ui.video.SplashActivity;

public final class SilenceCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<SilenceResult>> {
    /** The main screen of the earlier version, opened by name. */
    public static final String MAIN_SCREEN = "com.galviren.yqm.ui.MainActivity";
    public final SplashActivity activity;

    public SilenceCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<SilenceResult> result) {
        activity.handler.removeCallbacks(activity.timeoutTask);
        if (!result.isSuccess() || result.getData() == null) {
            activity.gotoLogin();
            return;
        }
        AppConfig.applyUser(result.getData().getUserSelfDTO());
        AppConfig.permissionCodes.clear();
        if (result.getData().getAuthorizationAccessDTO() != null
                && result.getData().getAuthorizationAccessDTO().getMenuTree() != null) {
            activity.collectAuthorityCodes(result.getData().getAuthorizationAccessDTO().getMenuTree());
        }
        activity.startActivity(new Intent().setClassName(activity, MAIN_SCREEN));
        activity.finish();
    }

    @Override
    public void onResponseFailure(String message) {
        activity.handler.removeCallbacks(activity.timeoutTask);
        activity.gotoLogin();
    }
}
