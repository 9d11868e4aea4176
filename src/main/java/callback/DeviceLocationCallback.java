/*
 * The camera locations for AiListActivity's filter, with an entry for all locations (value "")
 * first. Refresh "1" (the screen's first load) keeps them; "2" (asked for by the filter) then
 * opens the filter.
 */
package callback;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.DeviceLocationResult;
import com.galviren.yqm.ui.ai.AiListActivity;

import java.util.ArrayList;
import java.util.List;

public final class DeviceLocationCallback extends RetrofitManager.SimpleCallback<DeviceLocationResult> {
    public final AiListActivity activity;
    /**
     * Only "2" goes on to open the filter, passing this same value; any other value only stores
     * the list.
     */
    public final String refresh;

    public DeviceLocationCallback(AiListActivity activity, String refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onResponseSuccess(DeviceLocationResult result) {
        activity.dismissLoading();
        // Success needs the code to be the text "200" and the data to be non-null; otherwise the
        // activity's list stays as it was and the filter does not open, even for refresh "2".
        if (!"200".equals(result.getCode()) || result.getData() == null) {
            activity.toast(TextUtils.isEmpty(result.getMessage()) ? activity.getString(R.string.request_failed) : result.getMessage());
            return;
        }
        // new ArrayList copies the server's list, so the all-locations entry goes in at index 0
        // without changing the response; for example, server [A, B] becomes [all, A, B].
        List<DeviceLocationResult.DataBean> locations = new ArrayList<>(result.getData());
        locations.add(0, new DeviceLocationResult.DataBean(activity.getString(R.string.ai_all), ""));
        activity.locations = locations;
        if ("2".equals(refresh)) {
            activity.showFilterDialog(refresh);
        }
    }

    /**
     * A transport failure does not open the filter either, whatever refresh holds.
     */
    @Override
    public void onResponseFailure(String message) {
        super.onResponseFailure(message);
        activity.dismissLoading();
        activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.request_failed) : message);
    }
}
