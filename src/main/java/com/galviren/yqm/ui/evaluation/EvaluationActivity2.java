/*
 * Hosts a store inspection screen with a camera strip and an expandable camera grid on top, a
 * video player fragment in fragment_container, and EvaluationFragment2 in fl_count. initViews
 * reads the store, task and draft data from the Intent, builds both camera adapters and adds the
 * evaluation fragment. initData starts two RetrofitManager requests whose callbacks receive this
 * activity, and both requests read fields that initViews fills. Selecting a camera in either
 * adapter updates position and both adapters' selection. createCurrentFragment then writes the
 * device into static DateUtils fields and builds a player fragment for its device type, which
 * showFragment swaps in. The @Subscribe handlers remove deleted cameras or close the screen after
 * a successful submission.
 */
package com.galviren.yqm.ui.evaluation;

import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.R;
import com.galviren.yqm.adapter.AllCameraAdapter;
import com.galviren.yqm.adapter.CameraAdapter;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.DeleteDeviceBody;
import com.galviren.yqm.net.body.SaveRecordBody;
import com.galviren.yqm.net.result.EvaluationChange;
import com.galviren.yqm.net.result.EvaluationModelResult;
import com.galviren.yqm.net.result.PatrolResult;
import com.galviren.yqm.net.result.SaveDraftResultV2;
import com.galviren.yqm.net.result.SubmittedSuccessfully;
import com.galviren.yqm.tools.DateUtils;
import com.galviren.yqm.tools.EvaluationUtils;
import com.galviren.yqm.tools.LogUtils;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.ui.fragment.DeviceOnlineMediaPlayFragment;
import com.galviren.yqm.ui.fragment.HKPatrolFragment;
import com.galviren.yqm.ui.fragment.TpLinkFragment;
import com.common.openapi.entity.DeviceDetailListData;
import com.google.android.flexbox.FlexboxLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.chad.library.adapter.base.BaseQuickAdapter;

import base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class EvaluationActivity2 extends BaseActivity {
    /**
     * Fallback for the "position" extra when the Intent does not carry one.
     */
    public static final int DEFAULT_MODE = 0;
    public CameraAdapter cameraAdapter = new CameraAdapter();
    public String shopNumber, storeName, storeId, storeInfoAddress;
    /**
     * Device list that onDelete hands to both adapters through setNewData; entries are removed
     * from it in place.
     */
    public List<PatrolResult.ContentBean.MonitorDeviceDtosBean> monitorDevices = new ArrayList<>();
    @BindView(R.id.fragment_container)
    FrameLayout fragment_container;
    @BindView(R.id.ll_title)
    ConstraintLayout ll_title;
    @BindView(R.id.tv_location)
    TextView tv_location;
    @BindView(R.id.rl_camera)
    RecyclerView rl_camera;
    @BindView(R.id.view_seat)
    View view_seat;
    @BindView(R.id.rl_all_camera)
    RecyclerView rl_all_camera;
    @BindView(R.id.cl_expansion)
    ConstraintLayout cl_expansion;
    @BindView(R.id.tv_title)
    TextView tv_title;
    public AllCameraAdapter allCameraAdapter;
        @BindView(R.id.fl_count)
    FrameLayout fragment_count;

    /**
     * Raw list passed to EvaluationUtils.listFiles in onDestroy together with the external cache
     * path.
     */
    public final ArrayList tempFiles = new ArrayList();

    /**
     * Overwritten in initViews from the Intent or the draft. A non-empty value shows the task
     * label and turns canSelectNewModel off.
     */
    public String taskDetailId = "";

    public String modelId = "";
    /**
     * 是否能选择新模板（如果是任务跳转过来的需要走原有功能，不是任务的需要选择新模板）
     */
    public boolean canSelectNewModel = true;
    /**
     * Index of the selected camera. It comes from the Intent, changes on item clicks, resets to 0
     * in onDelete, and is passed to AllCameraAdapter's constructor.
     */
    public int position = 0;

    public int selectedIndex = 0;
    /**
     * 横竖屏标识
     */
    public int orientation;
    /**
     * Added once into fl_count. It receives request code 11 results, and request code 0 results
     * that carry result code 88, from onActivityResult.
     */
    public EvaluationFragment2 evaluationFragment;
    /**
     * Evaluation state built in initViews and shared with evaluationFragment through its
     * constructor; it holds the task id, the draft and record ids and the saved people lists.
     */
    public EvaluationFlowData flowData;
    /**
     * When true, store and record data come from the serialized DraftData extra instead of plain
     * extras.
     */
    public boolean isDraft;
    /**
     * Set only on the draft path of initViews.
     */
    public List<SaveRecordBody.DataBean> recordList;
    public List<EvaluationModelResult.DataBean.ContentBean> modelContents = new ArrayList<>();
    /**
     * The model the evaluation is scored with: the one the Intent or draft names, else the first of
     * modelContents, until the user picks another from the model dialog.
     */
    public EvaluationModelResult.DataBean.ContentBean selectedModel;
    @BindView(R.id.tv_type)
    TextView tv_type;


    @Override
    public final int getLayoutId() {
        return R.layout.activity_evaluation2;
    }

    @Override
    public final void initData() {
        // The first request sends "1" when canSelectNewModel is true and "0" otherwise. The second
        // asks for the cameras of storeId.
        showLoading();
        RetrofitManager.instance(true).evaluationModel(canSelectNewModel?"1":"0").enqueue(new ValidateCodeCallback(this));
        RetrofitManager.instance(true).listMonitorDevice(storeId).enqueue(new PhoneCodeCallback(this));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes request code 11 with any result, and request code 0 only with result code 88, on
        // to evaluationFragment.
        if (requestCode == 0 && resultCode == 88) {
            evaluationFragment.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 11) {
            evaluationFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == 0 && resultCode == 4) {
            String result = data.getStringExtra("path");

        }


    }

    @OnClick({R.id.ib_back, R.id.ib_expansion, R.id.iv_close_expansion})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                // Back first closes the camera grid if it is open, and finishes the activity only
                // when the grid is already hidden.
                if (cl_expansion.getVisibility()==View.VISIBLE){
                    cl_expansion.setVisibility(View.GONE);
                }else {
                    finish();
                }
                break;
            case R.id.ib_expansion:
                cl_expansion.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_close_expansion:
                cl_expansion.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Cached so that onResume can pass it to a recreated TpLinkFragment.
        orientation = newConfig.orientation;
        // Landscape gives the video container the whole window: it hides the camera strip, spacer,
        // title bar and evaluation container and sets both sizes to MATCH_PARENT. Portrait shows
        // them again and sets the video height back to WRAP_CONTENT.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rl_camera.setVisibility(View.GONE);
            view_seat.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = fragment_container.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            ll_title.setVisibility(View.GONE);
            fragment_count.setVisibility(View.GONE);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            view_seat.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = fragment_container.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            ll_title.setVisibility(View.VISIBLE);
            rl_camera.setVisibility(View.VISIBLE);
            fragment_count.setVisibility(View.VISIBLE);
        }
    }


    @Subscribe
    public void onEvaluationChange(EvaluationChange change) {
    }

    @Subscribe
    public void onDelete(DeleteDeviceBody body) {
        // Drops devices whose monitorDeviceSn equals the event's deviceSn.
        for (int i = 0 ;i <monitorDevices.size();i++){
            if (monitorDevices.get(i).getMonitorDeviceSn().equals(body.getDeviceSn())){
                monitorDevices.remove(i--);
            }
        }
        // With no camera left the screen closes. Otherwise the selection resets to the first
        // camera; for example, deleting A from [A, B] leaves [B] and shows B's player.
        if (monitorDevices.isEmpty()) {
            finish();
        } else {
            position=0;
            cameraAdapter.setSelectedPosition(position);
            cameraAdapter.setNewData(monitorDevices);
            allCameraAdapter.setSelectedPosition(position);
            allCameraAdapter.setNewData(monitorDevices);
            BaseFragment baseFragment = createCurrentFragment();
            showFragment(baseFragment);
        }
    }

    /**
     * A SubmittedSuccessfully event confirms the upload with a toast and closes the screen.
     */
    @Subscribe
    public void onSuccessfully(SubmittedSuccessfully res) {
        Toast.makeText(this, R.string.upload_complete, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The isRegistered check lets this run whether or not the activity was ever registered.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        // Each path found under the external cache directory is passed to androidx.activity.y_2.R.
        // Any exception, such as from a null cache directory, is logged so that destruction still
        // completes.
        try {
            List<String> tempFiles = (ArrayList<String>) EvaluationUtils.collectCachePaths(getExternalCacheDir().getPath(), this.tempFiles);
            for (String file : tempFiles)
                new java.io.File(file).delete();
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }


    @Override
    public final void initListeners() {
       // Both listeners do the same work and compare against cameraAdapter.selectedPosition, which
       // keeps the strip and grid selections in step, and a tap on the current camera does
       // nothing. allCameraAdapter is created in initViews, so this needs initViews to have run
       // first.
       cameraAdapter.mOnItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
           @Override
           public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
               if (position == cameraAdapter.selectedPosition)
                   return;
               cameraAdapter.setSelectedPosition(position);
               allCameraAdapter.setSelectedPosition(position);
               EvaluationActivity2.this.position=position;
               BaseFragment fragment = createCurrentFragment();
               showFragment(fragment);
           }
       } ;

        // A grid tap takes the same path as a strip tap, so either view can switch the camera.
        allCameraAdapter.mOnItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (position == cameraAdapter.selectedPosition)
                    return;
                cameraAdapter.setSelectedPosition(position);
                allCameraAdapter.setSelectedPosition(position);
                EvaluationActivity2.this.position=position;
                BaseFragment fragment = createCurrentFragment();
                showFragment(fragment);
            }
        } ;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Only TP devices get a fresh TpLinkFragment on resume, and it carries the cached
        // orientation; other device types keep their current player. The null check skips this
        // when the adapter has no item at the selected position.
        PatrolResult.ContentBean.MonitorDeviceDtosBean data = (PatrolResult.ContentBean.MonitorDeviceDtosBean) cameraAdapter.getItem(cameraAdapter.selectedPosition);
        if (data != null) {
            if (data.getDeviceType().contains("TP")) {
                TpLinkFragment fragment = TpLinkFragment.newInstance(data.getDeviceIndex(), "2", data.getMonitorDeviceSn(), data);
                fragment.playbackEnabled = true;
                fragment.orientation = orientation;
                showFragment(fragment);
            }
        }
    }

    @Override
    public final void initViews() {

        // ADJUST_PAN pans the window instead of resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        ButterKnife.bind(this);
        // Starts as portrait; onConfigurationChanged updates it later.
        orientation = Configuration.ORIENTATION_PORTRAIT;
        flowData = new EvaluationFlowData();
        Intent intent = getIntent();
        taskDetailId = intent.getStringExtra("taskDetailId");
        modelId = intent.getStringExtra("modelId");
        position = intent.getIntExtra("position",DEFAULT_MODE);
        isDraft = intent.getBooleanExtra("isDraft", false);
        // A draft overrides the store, model and task ids with those in its SaveRecordBody and
        // preloads flowData with the saved deadline and people lists. storeInfoAddress stays null
        // on this path.
        if (isDraft) {
            SaveDraftResultV2.DataBean draft = (SaveDraftResultV2.DataBean) intent.getSerializableExtra("DraftData");
            SaveRecordBody body = draft.getContentData();
            storeName = draft.getStoreName();
            shopNumber = draft.getShopNumber();
            storeId = body.getStoreInfoId();
            modelId = body.getModelId();
            taskDetailId = body.getTaskDetailId();
            recordList = body.getRecordList();
            flowData.evaluationData(new ArrayList<>(), body.getCorrectionDeadline(), body.getCheckUsers(), body.getRectifyUsers(), body.getCopyUsers(), null);
            flowData.setDraftId(draft.getId());
            flowData.setMonitorRecordId(body.getMonitorRecordId());
        } else {
            storeName = intent.getStringExtra("storeName");
            shopNumber = intent.getStringExtra("shopNumber");
            storeInfoAddress = intent.getStringExtra("storeInfoAddress");
            storeId = intent.getStringExtra("storeId");
        }
        flowData.setTaskDetailId(taskDetailId);

        // The header formats the store name and shop number through the shop_store_number
        // resource.
        tv_location.setText(getString(R.string.shop_store_number, storeName, shopNumber));
        // A non-empty task id switches the type label to the inspection-task text, colour and
        // background.
        if (!TextUtils.isEmpty(taskDetailId)){
            tv_type.setText(R.string.inspection_tasks);
            tv_type.setTextColor(getColor(R.color.color_227AFF));
            tv_type.setBackgroundResource(R.drawable.bg_label_schedule);
        }
        // New models can be chosen only when no task id came with the screen.
        canSelectNewModel = TextUtils.isEmpty(taskDetailId);
        // flowData gets the flag once it is computed, so a task's model can't be changed.
        flowData.setCanSelectNewModel(canSelectNewModel);
        // Replaces the field's initial adapter; evaluationFragment is handed this new instance
        // below.
        cameraAdapter = new CameraAdapter();
        rl_camera.setAdapter(cameraAdapter);
        // The grid adapter gets the start position, and FlexboxLayoutManager wraps its items into
        // rows.
        allCameraAdapter = new AllCameraAdapter(position);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        rl_all_camera.setLayoutManager(layoutManager);
        rl_all_camera.setAdapter(allCameraAdapter);

        // The evaluation fragment shares flowData and cameraAdapter with this activity. It lives
        // in fl_count, apart from the player fragment that gets swapped.
        evaluationFragment = new EvaluationFragment2(flowData, storeName, storeId, storeInfoAddress);
        evaluationFragment.monitorAdapter = cameraAdapter;
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fl_count, evaluationFragment, null)
                .commit();
    }


    /**
     * Builds the player for the camera at cameraAdapter.selectedPosition. An item must exist
     * there, because data is used without a null check.
     */
    public final BaseFragment createCurrentFragment() {
        PatrolResult.ContentBean.MonitorDeviceDtosBean data = (PatrolResult.ContentBean.MonitorDeviceDtosBean) cameraAdapter.getItem(cameraAdapter.selectedPosition);
        // Writes the device into static DateUtils fields, which keep their values after this
        // activity closes. channelNo falls back to 1 when blank, so "" gives 1 and "3" gives 3,
        // and a non-numeric value throws NumberFormatException.
        DateUtils.monitorId=data.getMonitorId();
        DateUtils.deviceName=storeName+data.getDisplayName();
        DateUtils.storeInfoId=data.getStoreInfoId()+"";
        DateUtils.storeName=storeName;
        DateUtils.channelNo=Integer.parseInt(TextUtils.isEmpty(((PatrolResult.ContentBean.MonitorDeviceDtosBean)cameraAdapter.getItem(cameraAdapter.selectedPosition)).getChannelNo()) ?  "1" : ((PatrolResult.ContentBean.MonitorDeviceDtosBean)cameraAdapter.getItem(cameraAdapter.selectedPosition)).getChannelNo() );

        BaseFragment currentFragment = null;
        // The device type picks the player by substring: LC is checked before TP, and everything
        // else gets the HK player. Every branch turns playback on.
        if (data.getDeviceType().contains("LC")) {
            DeviceDetailListData.ResponseData.DeviceListBean dl = new DeviceDetailListData.ResponseData.DeviceListBean();
            dl.deviceId = data.getMonitorDeviceSn();
            dl.playToken = "";
            dl.name = data.getDisplayName();
            dl.reverseStatus = data.getReverseStatus();
            // LC uses channel 0 for a blank channelNo, while the HK branch and DateUtils use 1.
            dl.channelNo = TextUtils.isEmpty(data.getChannelNo()) ? 0 : Integer.parseInt(data.getChannelNo());
            DeviceOnlineMediaPlayFragment dlf = DeviceOnlineMediaPlayFragment.newInstance(dl, "2", data);
            dlf.playbackPageOpen = true;
            currentFragment = dlf;
        } else {
            if (data.getDeviceType().contains("TP")) {
                TpLinkFragment fragment = TpLinkFragment.newInstance(data.getDeviceIndex(), "2", data.getMonitorDeviceSn(), data);
                fragment.playbackEnabled = true;
                currentFragment = fragment;
            }else {
                HKPatrolFragment fragment = HKPatrolFragment.newLivePreviewInstance(data.getMonitorDeviceSn(), data.getHkDeviceCode(), TextUtils.isEmpty(data.getChannelNo()) ? 1 : Integer.parseInt(data.getChannelNo()), data.getReverseStatus(), data.getDeviceType(), data);
                currentFragment = fragment;
                fragment.playbackEnabled = true;
            }
        }
        return currentFragment;
    }

    /**
     * Replaces whatever player is in fragment_container; the evaluation fragment in fl_count is
     * left alone.
     */
    public final void showFragment(BaseFragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager
                .beginTransaction()
                .replace(R.id.fragment_container, fragment, null)
                .commitAllowingStateLoss();
    }

}
