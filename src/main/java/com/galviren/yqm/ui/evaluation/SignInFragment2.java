/*
 * Sign-in step of a multi-step evaluation flow. It starts locating as soon as data loads and again
 * when the location label is tapped. Results arrive through the LocationHelper callbacks, which
 * store the coordinates both in this fragment and in the shared flow data. Confirm sends a sign-in
 * request only after a location and address are present. The step's completion is recorded in the
 * flow data under "sign_in_".
 */
package com.galviren.yqm.ui.evaluation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.SignOutBody;
import com.galviren.yqm.tools.LocationHelper;

import config.AppConstants;

/**
 * 签到
 *
 */
public class SignInFragment2 extends BaseEvaluationFragment implements LocationHelper.LocationListener {

    /**
     * Filled only by onLocationChanged; locationStatus becomes "1" there.
     */
    public String locationInfo, locationStatus;
    /**
     * Zero means no fix yet, and confirm refuses to proceed while either axis is zero.
     */
    public double latitude = 0, longitude = 0;

    public long timestamp;
    public SignInFragment2(EvaluationFlowData data, String key, String status, String storeId, String tag) {
        super(data, key, status, storeId, tag);
    }

    @BindView(R.id.tv_location_info)
    TextView tv_location_info;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_location)
    TextView tv_location;
    @BindView(R.id.sign_in_result_prompt)
    View sign_in_result_prompt;

    @Override
    public final void initViews() {
        super.initViews();
        tv_type.setText(R.string.sign_in_singular);
        tv_location.setText(R.string.tv_location);
    }

    @OnClick
    public void onClick(View view) {
        if (view.getId() == R.id.tv_location) {
            startLocate();
        } else if (view.getId() == R.id.tv_confirm) {
            // Requires non-zero coordinates and a non-empty address text before anything is sent.
            if (latitude == 0 || longitude == 0 || TextUtils.isEmpty(tv_location_info.getText().toString())) {
                toast(getString(R.string.tv_location_error));
                return;
            }
            showLoading();
            SignOutBody params = new SignOutBody(storeId, longitude + "", latitude + "", locationStatus, locationInfo);
            // taskDetailId comes from the base fragment and ties the sign-in to the current task.
            params.setTaskDetailId(taskDetailId);
            RetrofitManager.instance(true)
                    .signIn(params)
                    .enqueue(new SignInFragment2Callback(this));
        }
    }

    @Override
    public final void initListeners() {

    }

    @Override
    public final void initData() {
        // Locating starts automatically once the fragment loads its data.
        startLocate();
    }

    public final void startLocate() {
        Context context = requireContext();
        // If location services are off, the user is sent to settings and no request is made, so no
        // loading indicator is shown.
        if (!AppConstants.isLocationEnabled(context)) {
            Toast.makeText(context, R.string.turn_on_the_location, Toast.LENGTH_SHORT).show();
            AppConstants.openLocationSettings(context);
            return;
        }

        showLoading();
        // Loading is hidden again by onLocationFailed or onLocationChanged.
        LocationHelper.getInstance(context).startLocation(this);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_sign_in2;
    }

    /**
     * Processes messages on the main looper, so activity.returnToFlow runs on the UI thread.
     */
    public final Handler mainHandler = new MainHandler();

    final class MainHandler extends Handler {
        MainHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only a message whose what equals 100001 advances the host to its next step; other
            // messages are ignored.
            if (msg.what == 100001) {
                activity.returnToFlow();
            }
        }
    }

    @Override
    public final void onLocationFailed() {
        toast(getString(R.string.sign_in_location_failed));
        dismissLoading();
    }

    @Override
    public final void onLocationChanged(double longitude, double latitude, String address, String baiduLatLng) {
        if (!isAdded()) {
            return;
        }
        // The shared flow data gets the coordinates as well as this fragment.
        flowData.updateLocation(latitude, longitude);
        this.latitude = latitude;
        this.longitude = longitude;
        this.locationInfo = address;
        LocationHelper.getInstance(requireContext());
        this.locationStatus = "1";
        tv_location_info.setText(locationInfo);

        dismissLoading();
    }

    @Override
    public final void saveStatus() {
        // Marks this step done and stores the value in the flow data as "sign_in_" / "status".
        signStatus = "1";
        String status = signStatus + "";

        flowData.putData("sign_in_", "status", status);
    }
}
