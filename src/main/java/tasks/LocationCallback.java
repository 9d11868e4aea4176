/*
 * The backend's device locations for a YsyVideoActivity: kept, then the picker opens on them.
 */
package tasks;

import com.galviren.yqm.R;
import com.galviren.yqm.net.result.DeviceLocation;
import com.galviren.yqm.ui.video.YsyVideoActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LocationCallback implements Callback<DeviceLocation> {
    public final YsyVideoActivity activity;

    public LocationCallback(YsyVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<DeviceLocation> call, Response<DeviceLocation> response) {
        activity.dismissLoading();
        DeviceLocation result = response.body();
        // A null body, null data or an empty list shows no_region_data. The stored locations are
        // not touched and the picker does not open.
        if (result == null || result.getData() == null || result.getData().isEmpty()) {
            activity.toast(activity.getString(R.string.no_region_data));
            return;
        }
        // The list is stored before requestLocation is called, because the picker is opened from
        // it.
        activity.locations = result.getData();
        activity.requestLocation("1");
    }

    @Override
    public void onFailure(Call<DeviceLocation> call, Throwable t) {
        // A failed call shows the same message as an empty answer, and locations keeps its old
        // value.
        activity.dismissLoading();
        activity.toast(activity.getString(R.string.no_region_data));
    }
}
