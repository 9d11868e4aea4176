/*
 * Runs a store inspection screen where a horizontal camera strip and a flexbox grid of all cameras
 * share one selected index, and picking a camera builds a live-play fragment that matches the
 * device type and swaps it into the player container. An InspectionFragment under the player owns
 * the capture, draft and submit work, and the patrol-OK and submit buttons hand off to it.
 * initViews reads the intent, restoring store and evaluation data from a serialized draft when
 * reopening one, then wires the adapters and the inspection fragment. initData then asks the
 * server for the store's monitor devices. EventBus events close the screen after submission,
 * rebuild a TP player, or drop a deleted device, and landscape hides everything except the player.
 */
package com.galviren.yqm.ui.video;

import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.R;
import com.galviren.yqm.adapter.AllCameraAdapter;
import com.galviren.yqm.adapter.CameraAdapter;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.CaptureImageBody;
import com.galviren.yqm.net.body.DeleteDeviceBody;
import com.galviren.yqm.net.result.EvaluationChange;
import com.galviren.yqm.net.result.EvaluationResult;
import com.galviren.yqm.net.result.PatrolResult;
import com.galviren.yqm.net.result.SaveDraftResult;
import com.galviren.yqm.net.result.SubmittedSuccessfully;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.DateUtils;
import com.galviren.yqm.tools.EvaluationUtils;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.ui.fragment.DeviceOnlineMediaPlayFragment;
import com.galviren.yqm.ui.fragment.HKPatrolFragment;
import com.galviren.yqm.ui.fragment.TpLinkFragment;
import com.galviren.yqm.ui.offline.InspectionFragment;
import com.common.openapi.entity.DeviceDetailListData;
import com.google.android.flexbox.FlexboxLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.RealEvent;
import base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡检视频界面 Activity
 */
public class PatrolActivity extends BaseActivity {


    @BindView(R.id.view_seat)
    View view_seat;
    @BindView(R.id.rl_camera)
    RecyclerView rl_camera;
    @BindView(R.id.rl_all_camera)
    RecyclerView rl_all_camera;
    @BindView(R.id.tv_location)
    TextView tv_location;
    @BindView(R.id.ll_title)
    ConstraintLayout ll_title;
    @BindView(R.id.ll_submit)
    LinearLayout ll_submit;
    @BindView(R.id.fragment_container)
    FrameLayout fragment_container;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.ll_count)
    FrameLayout ll_count;
    @BindView(R.id.tv_patrol_ok)
    TextView tv_patrol_ok;
    @BindView(R.id.tv_submit)
    TextView tv_submit;

    /**
     * Strip adapter whose selectedPosition decides which camera is playing; createCurrentFragment,
     * onResume and onRealEvent all read the selection from it, not from position.
     */
    public CameraAdapter monitorAdapter;
    public AllCameraAdapter allCameraAdapter;

    /**
     * Device list that onDelete filters by serial number and then hands to both adapters.
     */
    public List<PatrolResult.ContentBean.MonitorDeviceDtosBean> monitorDevices = new ArrayList<>();
    @BindView(R.id.cl_expansion)
    ConstraintLayout cl_expansion;

    @OnClick({R.id.iv_back, R.id.tv_patrol_ok, R.id.tv_submit, R.id.iv_hide_expansion, R.id.iv_show_expansion})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back first collapses the all-camera panel if it is open, so one press closes the
                // panel and a second press leaves the screen.
                if (cl_expansion.getVisibility() == View.VISIBLE)
                    cl_expansion.setVisibility(View.GONE);
                else
                    finish();

                break;
            case R.id.iv_show_expansion:
                cl_expansion.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_hide_expansion:
                cl_expansion.setVisibility(View.GONE);
                break;
            //巡检OK按钮
            case R.id.tv_patrol_ok:
                // While the inspection fragment reports a pending upload, both actions are refused
                // with a toast, so a draft save or submission never starts on top of one in
                // flight.
                if (inspectionFragment.isUploading) {
                    toast(getString(R.string.app_upload));
                    return;
                }
                inspectionFragment.patrolOk(taskDetailId);
                break;

            case R.id.tv_submit:
                if (inspectionFragment.isUploading) {
                    toast(getString(R.string.app_upload));
                    return;
                }
                // Evaluations start as an empty list and are replaced by the draft's list only
                // when a draft or redo is reopened in initViews.
                inspectionFragment.submit(this, storeId, storeName, evaluations, modelId, "0", taskDetailId);
                break;
        }

    }


    public List<EvaluationResult> evaluations = new ArrayList<>();

    public String storeName;

    public int orientation;
    public String storeId;
    public boolean isDraft;
    public SaveDraftResult.DataBean draftData;
    public InspectionFragment inspectionFragment;
    /**
     * getStringExtra replaces this default with null when the extra is absent; TextUtils.isEmpty
     * treats null and empty alike, so either means a patrol that is not task-based.
     */
    public String taskDetailId = "";
    /**
     * Selected camera index, seeded from the intent for AllCameraAdapter and then kept equal to
     * the adapters' selection by the click listeners and onDelete.
     */
    public int position = 0;
    public boolean isRedo;
    public String modelId;

    //注册EventBus
    @Override
    public final void initViews() {
        // Registration is guarded because EventBus throws if the same subscriber is registered
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        ButterKnife.bind(this);

        // Starts as portrait; onConfigurationChanged keeps it current and the TP fragments built
        // in onResume and onRealEvent copy it.
        orientation = Configuration.ORIENTATION_PORTRAIT;

        Intent intent = getIntent();
        taskDetailId = intent.getStringExtra("taskDetailId");
        position = intent.getIntExtra("position", 0);
        isDraft = intent.getBooleanExtra("isDraft", false);
        isRedo = intent.getBooleanExtra("isRedo", false);


        // For a draft or redo the DraftData extra must be present, otherwise reading the store
        // name from draftData throws; store, evaluations and model id all come from its content
        // data.
        if (isDraft || isRedo) {
            draftData = (SaveDraftResult.DataBean) intent.getSerializableExtra("DraftData");
            storeName = draftData.getStoreName();
            String storeAddress = draftData.getContentData().getStoreInfoAddress();
            storeId = draftData.getStoreId();
            evaluations = draftData.getContentData().getEvaluationList();
            modelId = draftData.getContentData().getModelId();
        } else {
            storeName = getIntent().getStringExtra("storeName");
            final String storeAddress = getIntent().getStringExtra("storeInfoAddress");
            storeId = getIntent().getStringExtra("storeId");

        }
        monitorAdapter = new CameraAdapter();
        rl_camera.setAdapter(monitorAdapter);

        allCameraAdapter = new AllCameraAdapter(position);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);

        rl_all_camera.setLayoutManager(flexboxLayoutManager);
        rl_all_camera.setAdapter(allCameraAdapter);


        tv_location.setText(storeName);
        // A non-empty task id restyles the type label with the task text, primary colour and
        // bordered background.
        if (!TextUtils.isEmpty(taskDetailId)) {
            tv_type.setText(R.string.app_task);
            tv_type.setTextColor(getColor(R.color.colorPrimaryReal));
            tv_type.setBackgroundResource(R.drawable.bg_corners_2dp_2e90d9_f4faff);
        }


        // workMode is shared static state: "1" when the user holds MASI0101, otherwise "2"; the
        // submit bar visibility here and in onConfigurationChanged reads it back.
        DateUtils.workMode = AppConfig.hasPermission("MASI0101")?"1":"2";
        //问题拍照fragment


        if (isDraft || isRedo) {
            // Reopening restores the fragment with the draft's captures, date, rectify, check and
            // copy users, remark and monitor record id.
            inspectionFragment = InspectionFragment.newInstance(draftData.getContentData().getCaptureImageBody(), draftData.getContentData().getDateStr(), draftData.getContentData().getRectifyUsers(),
                    draftData.getContentData().getCheckUsers(), draftData.getContentData().getCopyUsers()
                    , draftData.getContentData().getRemark(), draftData.getContentData().getMonitorRecordId());
        } else {
            inspectionFragment = InspectionFragment.newInstance();
        }
        // commit() runs the transaction later, so the fragment may have no view yet; the fields
        // below are plain assignments, and its adapter may still be null, hence the guard before
        // setNewData.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.ll_count, inspectionFragment)
                .commit();
        inspectionFragment.cameraAdapter = monitorAdapter;
        if(inspectionFragment.adapter!=null){
            inspectionFragment.adapter.setNewData(inspectionFragment.captureList);
        }

        // Records the patrol start time in shared AppConfig state.
        AppConfig.startTime = DateUtils.getNowTime();
        inspectionFragment.storeId = storeId;
        inspectionFragment.storeName = storeName;
        // Both checks reduce to holding MASI0101, because workMode was derived from that
        // permission just above.
        if ("1".equals(DateUtils.workMode)&& AppConfig.hasPermission("MASI0101"))
            ll_submit.setVisibility(View.VISIBLE);
        else
            ll_submit.setVisibility(View.GONE);


    }


    @Override
    public final void initData() {
        // Loads the store's monitor devices; the response goes to a StoreCamerasCallback built
        // with this activity.
        RetrofitManager.instance(true).listMonitorDevice(storeId).enqueue(new StoreCamerasCallback(this));

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 is forwarded to the inspection fragment; other results stop at the
        // base class.
        if (requestCode == 0) {
            inspectionFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe
    public void onEvaluationChange(EvaluationChange evaluationChange) {
    }

    @Subscribe
    public void onSuccessfully(SubmittedSuccessfully submittedSuccessfully) {
        // Any SubmittedSuccessfully posted on the bus closes this screen.
        finish();
    }

    @Override
    public final void initListeners() {
        monitorAdapter.setOnItemClickListener((adapter, view, clickedPosition) -> {

            // Tapping the camera already selected does nothing, so the running player is not
            // rebuilt.
            if (clickedPosition == monitorAdapter.selectedPosition)
                return;
            //选中后需要刷新adapter
            monitorAdapter.setSelectedPosition(clickedPosition);
            // Both adapters get the same index so the strip and the grid highlight the same
            // camera, and position mirrors it.
            allCameraAdapter.setSelectedPosition(clickedPosition);
            position = clickedPosition;

            BaseFragment playFragment = createCurrentFragment();
            showFragment(playFragment);
        });

        allCameraAdapter.setOnItemClickListener((adapter, view, clickedPosition) -> {
            // The grid compares against the strip's selection, which only works while both
            // adapters hold the same list in the same order.
            if (clickedPosition == monitorAdapter.selectedPosition)
                return;
            //选中后需要刷新adapter
            monitorAdapter.setSelectedPosition(clickedPosition);
            allCameraAdapter.setSelectedPosition(clickedPosition);
            position = clickedPosition;

            // Picking from the grid also closes the expanded panel so the new player is visible.
            cl_expansion.setVisibility(View.GONE);
            BaseFragment playFragment = createCurrentFragment();
            showFragment(playFragment);
        });
    }


    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientation = newConfig.orientation;
        // Landscape stretches the player container to fill the parent and hides the strip, spacer,
        // title, submit bar and inspection area; portrait restores them with the player at
        // wrap-content height.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rl_camera.setVisibility(View.GONE);
            view_seat.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = fragment_container.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            ll_title.setVisibility(View.GONE);
            ll_submit.setVisibility(View.GONE);
            ll_count.setVisibility(View.GONE);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            view_seat.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = fragment_container.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            ll_title.setVisibility(View.VISIBLE);
            rl_camera.setVisibility(View.VISIBLE);
            // The submit bar reappears only for role "1" with the permission; otherwise it stays
            // hidden, as landscape left it.
            if ("1".equals(DateUtils.workMode)&&AppConfig.hasPermission("MASI0101"))
                ll_submit.setVisibility(View.VISIBLE);
            ll_count.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public final int getLayoutId() {
        return R.layout.activity_patrol_new;
    }

    /**
     * Publishes the selected camera into DateUtils statics (monitor id, a name made by joining
     * store name and display name, store info id as text, channel number) and returns the matching
     * player fragment.
     */
    public final BaseFragment createCurrentFragment() {
        PatrolResult.ContentBean.MonitorDeviceDtosBean data = monitorAdapter.getItem(monitorAdapter.selectedPosition);
        DateUtils.monitorId = data.getMonitorId();
        DateUtils.deviceName = storeName + data.getDisplayName();
        DateUtils.storeInfoId = data.getStoreInfoId() + "";

        DateUtils.storeName = storeName;
        // A blank channel number defaults to 1; a non-numeric one makes Integer.parseInt throw
        // NumberFormatException.
        DateUtils.channelNo = TextUtils.isEmpty(monitorAdapter.getItem(monitorAdapter.selectedPosition).getChannelNo()) ? 1 : Integer.parseInt(monitorAdapter.getItem(monitorAdapter.selectedPosition).getChannelNo());
        // Device types are checked by substring in order, LC before TP and everything else falling
        // through to the HK player, so a type containing both LC and TP gets the LC player.
        if (data.getDeviceType().contains("LC")) {
            DeviceDetailListData.ResponseData.DeviceListBean device = new DeviceDetailListData.ResponseData.DeviceListBean();
            device.deviceId = data.getMonitorDeviceSn();
            device.playToken = "";
            device.name = data.getDisplayName();
            device.reverseStatus = data.getReverseStatus();
            // The LC branch defaults a blank channel to 0, unlike the 1 used elsewhere: a blank
            // channelNo gives device.channelNo 0 but DateUtils.channelNo 1.
            device.channelNo = TextUtils.isEmpty(data.getChannelNo()) ? 0 : Integer.parseInt(data.getChannelNo());
            return DeviceOnlineMediaPlayFragment.newInstance(device, "2", data);
        } else if (data.getDeviceType().contains("TP")) {
            return TpLinkFragment.newInstance(data.getDeviceIndex(), "2", data.getMonitorDeviceSn(), data);
        } else {
            return HKPatrolFragment.newLivePreviewInstance(data.getMonitorDeviceSn(), data.getHkDeviceCode(), TextUtils.isEmpty(data.getChannelNo()) ? 1 : Integer.parseInt(data.getChannelNo()), data.getReverseStatus(), data.getDeviceType(), data);
        }
    }

    @Subscribe
    public void onRealEvent(RealEvent event) {
        // Only a TP camera is rebuilt on RealEvent, carrying the current orientation; it is
        // skipped when the adapter yields no item.
        PatrolResult.ContentBean.MonitorDeviceDtosBean data = monitorAdapter.getItem(monitorAdapter.selectedPosition);
        if (data != null && data.getDeviceType().contains("TP")) {
            TpLinkFragment tpLinkFragment = TpLinkFragment.newInstance(data.getDeviceIndex(), "2", data.getMonitorDeviceSn(), data);
            tpLinkFragment.orientation = orientation;
            showFragment(tpLinkFragment);
        }
    }

    @Subscribe
    public void onDelete(DeleteDeviceBody body) {

        // Removes entries whose serial number matches the deleted device.
        for (int i = monitorDevices.size() - 1; i >= 0; i--) {
            if (monitorDevices.get(i).getMonitorDeviceSn().equals(body.getDeviceSn())) {
                monitorDevices.remove(i);
            }
        }
        // With no cameras left the screen closes; otherwise the selection resets to the first
        // camera in both adapters and its player is rebuilt.
        if (monitorDevices.isEmpty()) {
            finish();
        } else {
            position = 0;
            monitorAdapter.setSelectedPosition(0);
            monitorAdapter.setData(monitorDevices);
            allCameraAdapter.setSelectedPosition(position);
            allCameraAdapter.setData(monitorDevices);

            BaseFragment playFragment = createCurrentFragment();
            showFragment(playFragment);
        }

    }


    /**
     * replace keeps a single player in the container, and commitAllowingStateLoss lets this run
     * from bus events or onResume without IllegalStateException after state is saved, at the cost
     * of losing the change if the activity is later restored.
     */
    public final void showFragment(BaseFragment fm) {

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.fragment_container, fm, null);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each resume rebuilds the TP player with the current orientation; players for other
        // device types keep their existing fragment.
        PatrolResult.ContentBean.MonitorDeviceDtosBean data = monitorAdapter.getItem(monitorAdapter.selectedPosition);
        if (data != null && data.getDeviceType().contains("TP")) {
            TpLinkFragment tpLinkFragment = TpLinkFragment.newInstance(data.getDeviceIndex(), "2", data.getMonitorDeviceSn(), data);
            tpLinkFragment.orientation = orientation;
            showFragment(tpLinkFragment);
        }
    }



    @Override
    public final void onDestroy() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        // Deletes the capture files the inspection fragment lists from the external cache
        // directory before the base teardown.
        List<CaptureImageBody> list = inspectionFragment.getCaptureImages();
        EvaluationUtils.deleteCaptures(getExternalCacheDir().getPath(),list);
        super.onDestroy();

    }
}
