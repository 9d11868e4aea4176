/*
 * Flutter method-channel handler whose kind selects the single method it serves: kind 0 answers
 * "readLegacyAppData" with the activity's saved preferences, and any other kind answers
 * "getEnvironment" with the activity's app info. Any other method name gets notImplemented, and
 * the listed failures are reported as channel errors, so the Dart caller gets an error reply
 * instead of an exception.
 */
package startup;

import android.content.pm.PackageManager;

import com.galviren.yqm.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class NativeChannelHandler implements MethodChannel.MethodCallHandler {
    public final int kind;
    public final MainActivity activity;

    public NativeChannelHandler(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        int kind = this.kind;
        MainActivity mainActivity = this.activity;
        switch (kind) {
            case 0: {
                int defaultFlag = MainActivity.DEFAULT_FLAG;
                if ("readLegacyAppData".equals(methodCall.method)) {
                    try {
                        result.success(mainActivity.getSavedPreferences());
                        return;
                    } catch (RuntimeException e) {
                        result.error("legacy_data_unavailable", "Legacy preferences unavailable", (Object) null);
                        return;
                    }
                } else {
                    result.notImplemented();
                    return;
                }
            }
            default: {
                int defaultFlag = MainActivity.DEFAULT_FLAG;
                if ("getEnvironment".equals(methodCall.method)) {
                    try {
                        result.success(mainActivity.getAppInfo());
                        return;
                    } catch (PackageManager.NameNotFoundException e) {
                        result.error("environment_unavailable", "Native configuration unavailable", (Object) null);
                        return;
                    }
                } else {
                    result.notImplemented();
                    return;
                }
            }
        }
    }
}
