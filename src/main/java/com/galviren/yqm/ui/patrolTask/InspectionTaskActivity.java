/*
 * Runs a patrol inspection across a list of stores. For the store at storeIndex it fetches that
 * store's monitor devices and shows them three ways: in a horizontal camera strip, in a flex grid
 * overlay, and in a ViewPager with one player fragment per device. It also hosts an
 * EvaluationFragment where the store is scored and submitted. Moving to the previous or next
 * store, deleting a device or finishing a submission clears monitorDevices and calls
 * loadStoreDevices again. The strip, the grid and the pager share one selected position,
 * selectedIndex, and storeList must be non-null before any store is loaded.
 */
package com.galviren.yqm.ui.patrolTask;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.EventBus;

import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import callback.DeviceSelectListener;
import callback.ModelItemCallback;
import common.AppConstants;
import com.galviren.yqm.adapter.AllCameraAdapter;
import com.galviren.yqm.adapter.CameraAdapter;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.DeleteDeviceBody;
import com.galviren.yqm.net.body.SaveRecordBody;
import com.galviren.yqm.net.result.EvaluationChange;
import com.galviren.yqm.net.result.EvaluationResult;
import com.galviren.yqm.net.result.ModelItemDetailResult;
import com.galviren.yqm.net.result.PatrolResult;
import com.galviren.yqm.net.result.StoreDeviceResult;
import com.galviren.yqm.net.result.SubmittedSuccessfully;
import com.galviren.yqm.net.result.TaskStoreResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.DateUtils;
import com.galviren.yqm.tools.EvaluationUtils;
import com.galviren.yqm.tools.LogUtils;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.ui.evaluation.EvaluationFragment;
import com.galviren.yqm.ui.fragment.DeviceOnlineMediaPlayFragment;
import com.galviren.yqm.ui.fragment.HKPatrolFragment;
import com.galviren.yqm.ui.fragment.TpLinkFragment;
import com.galviren.yqm.view.WrapContentHeightViewPager;
import com.common.openapi.entity.DeviceDetailListData;
import com.velvara.mobile.utility.R;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import dialog.DeviceSelectDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;

import base.BaseFragment;

/**
 * @Description: 巡视任务
 */

public class InspectionTaskActivity extends BaseActivity {

    /**
     * Full device grid overlay: iv_expansion shows it, and tapping it, picking a device or
     * pressing the back icon hides it.
     */
    @BindView(R.id.cl_expansion)
    ConstraintLayout cl_expansion;
    /**
     * Spacer that is hidden in landscape so the player can fill the screen.
     */
    @BindView(R.id.view_seat)
    View view_seat;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.ll_submit)
    LinearLayout ll_submit;
    @BindView(R.id.ll_count)
    LinearLayout ll_count;
    @BindView(R.id.rl_all_camera)
    RecyclerView rl_all_camera;
    @BindView(R.id.rl_camera)
    RecyclerView rl_camera;
    @BindView(R.id.ll_title)
    ConstraintLayout ll_title;
    @BindView(R.id.tv_last)
    TextView tv_last;
    @BindView(R.id.tv_next)
    TextView tv_next;
    @BindView(R.id.tv_playback)
    TextView tv_playback;
    @BindView(R.id.tv_submit)
    TextView tv_submit;

    //viewPager
    public WrapContentHeightViewPager viewPager;

    //选择店铺设备列表适配器
    public CameraAdapter deviceAdapter;

    //所有设备列表适配器
    public AllCameraAdapter allCameraAdapter;

    //评价项
    public EvaluationFragment evaluationFragment;

    //巡视点列表
    public List<TaskStoreResult.DataBean> storeList;
    //巡视店铺的设备列表
    public List<PatrolResult.ContentBean.MonitorDeviceDtosBean> monitorDevices;

    /**
     * Current store's evaluation answers; EvaluationUtils reads them for the score, the must-pass
     * check, the unfinished check and the cache file paths.
     */
    public List<EvaluationResult> evaluationResults = new ArrayList<>();
    /**
     * Read together with evaluationResults by the EvaluationUtils checks, and passed to
     * resetEvaluation when a store is loaded.
     */
    public ModelItemDetailResult.ModelBean modelBean;

    /**
     * Created on the first tv_count click that finds devices, then reused.
     */
    public DeviceSelectDialog deviceDialog;

    /**
     * Kept equal to both adapters' selected position and the pager's current page; reset to 0 on
     * every successful device load.
     */
    public int selectedIndex = 0;//当前选中设备的下标
    /**
     * Starts from the "StorePage" extra; loadStoreDevices wraps it back to 0 when it points past
     * the end of storeList.
     */
    public int storeIndex = 0; //当前巡视店铺的下标
    /**
     * Copied from the current store in loadStoreDevices and sent in the submitted record.
     */
    public String taskDetailId;

    public String taskId;     //当前任务id

    public String storeName;
    public String storeAddress;
    public String storeInfoId;
    public String modelId;

    /**
     * Replaced by a fresh instance on every successful device load, so this first instance only
     * serves calls made before then.
     */
    public InspectionTaskActivity.PatrolPagerAdapter pagerAdapter = new PatrolPagerAdapter(getSupportFragmentManager());

    private DevicePageChangeListener devicePageChangeListener;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_patrol_inspection_task;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int ori = newConfig.orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            rl_camera.setVisibility(View.GONE);
            view_seat.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            ll_title.setVisibility(View.GONE);
            ll_submit.setVisibility(View.GONE);
            ll_count.setVisibility(View.GONE);
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            view_seat.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = 0;
            ll_title.setVisibility(View.VISIBLE);
            rl_camera.setVisibility(View.VISIBLE);
            ll_submit.setVisibility(View.VISIBLE);
            ll_count.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with result code 88 is forwarded to evaluationFragment.
        if (requestCode == 0 && resultCode == 88) {
            evaluationFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 0 && resultCode == 4) {
            String path = data.getStringExtra("path");
        }
    }

    @Override
    public final void initViews() {

        // The call runs only when the check on this activity returns false; onDestroy makes the
        // paired l(this) call under the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The window pans instead of resizing when the soft keyboard opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        ButterKnife.bind(this);

        // Intent extras: "TaskId", "StorePage" (defaults to 0) and "ModelId".
        taskId = getIntent().getStringExtra("TaskId");

        storeIndex = getIntent().getIntExtra("StorePage", 0);

        modelId = getIntent().getStringExtra("ModelId");

        rl_camera.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        deviceAdapter = new CameraAdapter();
        rl_camera.setAdapter(deviceAdapter);

        // The strip's width is known only after layout, so it is read in a posted runnable. Each
        // item gets a third of it, for example 1080 px gives 360 px per camera, so three cameras
        // fit across.
        rl_camera.post(new Runnable() {
            @Override
            public void run() {
                int width = rl_camera.getWidth();
                deviceAdapter.setItemWidth(width / 3);
            }
        });

        FlexboxLayoutManager manager = new FlexboxLayoutManager(this);
        rl_all_camera.setLayoutManager(manager);
        // selectedIndex is still 0 here.
        allCameraAdapter = new AllCameraAdapter(selectedIndex);
        rl_all_camera.setAdapter(allCameraAdapter);

        viewPager = findViewById(R.id.viewPager);

        // storeName is still null at this point; loadStoreDevices later writes the real value
        // straight into evaluationFragment.storeName.
        evaluationFragment = EvaluationFragment.newInstance(modelId, storeName);
        evaluationFragment.monitorAdapter = deviceAdapter;
        evaluationFragment.modeType = "2";
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.evaluation_container, evaluationFragment);
        transaction.commit();

        showLoading();

        //获取模板detail
        RetrofitManager.instance(true).modelItem(modelId)
                .enqueue(new ModelItemCallback(this));

        // The playback button is shown only when the user holds this permission code.
        boolean doubleQualification = AppConfig.hasPermission("PAMD00000004");

        tv_playback.setVisibility(doubleQualification ? View.VISIBLE : View.GONE);

    }

    @Override
    public final void initListeners() {
        // Tapping the already selected camera does nothing. Any other tap moves both adapters,
        // selectedIndex and the pager to that position, keeping all three in step.
        deviceAdapter.mOnItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (position == deviceAdapter.selectedPosition) return;
                deviceAdapter.setSelectedPosition(position);
                allCameraAdapter.setSelectedPosition(position);
                selectedIndex = position;
                viewPager.setCurrentItem(selectedIndex);
            }
        };

        // Compared against deviceAdapter's position because both adapters always hold the same
        // selection. Picking the already selected camera returns early, so the overlay stays open.
        allCameraAdapter.mOnItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (position == deviceAdapter.selectedPosition) return;
                deviceAdapter.setSelectedPosition(position);
                allCameraAdapter.setSelectedPosition(position);
                selectedIndex = position;
                viewPager.setCurrentItem(selectedIndex);
                //取消全部显示
                cl_expansion.setVisibility(View.GONE);
            }
        };
    }

    @Subscribe
    public void onSuccessfully(SubmittedSuccessfully submittedSuccessfully) {
        //任务上传完成
        Toast.makeText(this, R.string.task_successfully_submitted, Toast.LENGTH_SHORT).show();
        //移除
        storeList.remove(storeIndex);

        // When no stores remain, the task is done and the activity closes.
        if (storeList.isEmpty()) {
            //该任务已执行完
            toast(getString(R.string.task_executed));
            finish();
        } else {
            //移除原有数据源
            monitorDevices.clear();
            // With monitorDevices empty, getCount is 0 and getItemPosition returns POSITION_NONE
            // for every page, so the old player fragments are dropped before the next store's
            // devices arrive.
            pagerAdapter.notifyDataSetChanged();
            //加载下一个地点的设备
            loadStoreDevices();
        }

    }

    @Subscribe
    public void onEvaluationChange(EvaluationChange evaluationChange) {
        // Submit is enabled only when no item is unfinished, and its label carries the current
        // score, e.g. commit text followed by "(85分)".
        tv_submit.setEnabled(!EvaluationUtils.isSubmitBlocked(evaluationResults, modelBean));
        tv_submit.setText(getString(R.string.commit) + String.format("(%s分)", EvaluationUtils.calculateScore(evaluationResults) + ""));
    }


    @OnClick({R.id.iv_finish, R.id.tv_last, R.id.tv_next, R.id.tv_count, R.id.tv_submit, R.id.iv_expansion, R.id.cl_expansion})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_finish:
                // The back icon closes the overlay first if it is open; only a press with the
                // overlay closed finishes the activity.
                if (cl_expansion.getVisibility() == View.VISIBLE) {
                    cl_expansion.setVisibility(View.GONE);
                } else {
                    finish();
                }
                break;
            case R.id.tv_last:
                //上一家店铺
                if (storeIndex > 0) {

                    if (evaluationFragment.currentResult != null && evaluationFragment.currentResult.isRecording()) {
                        toast(getString(R.string.current_recording));
                        return;
                    }

                    if (isRecording()) {
                        toast(getString(R.string.is_recording));
                        return;
                    }

                    // The previous store's devices are cleared and the views refreshed before the
                    // new store's devices are requested.
                    storeIndex--;
                    monitorDevices.clear();
                    deviceAdapter.setNewData(monitorDevices);
                    deviceAdapter.notifyDataSetChanged();
                    //移除原有数据源
                    pagerAdapter.notifyDataSetChanged();
                    loadStoreDevices();
                }
                break;
            case R.id.tv_next:
                //下一家店铺
                if (storeIndex >= storeList.size() - 1) {
                    return;
                }

                if (evaluationFragment.currentResult != null && evaluationFragment.currentResult.isRecording()) {
                    toast(getString(R.string.current_recording));
                    return;
                }

                if (isRecording()) {
                    toast(getString(R.string.is_recording));
                    return;
                }

                storeIndex++;
                monitorDevices.clear();
                deviceAdapter.setNewData(monitorDevices);
                deviceAdapter.notifyDataSetChanged();
                //移除原有数据源
                pagerAdapter.notifyDataSetChanged();
                loadStoreDevices();
                break;
            case R.id.tv_count:
                //点击统计
                if (monitorDevices == null || monitorDevices.isEmpty()) {
                    Toast.makeText(this, R.string.device_unavailable, Toast.LENGTH_SHORT).show();
                } else {
                    if (deviceDialog == null) {
                        deviceDialog = new DeviceSelectDialog(this);
                    }
                    showDialog(monitorDevices);
                }
                break;
            case R.id.tv_submit:
                //当前正在录制
                if (evaluationFragment.currentResult != null && evaluationFragment.currentResult.isRecording()) {
                    toast(getString(R.string.current_recording));
                    return;
                }
                // -1 means every must-pass item is satisfied; any other value is a string resource
                // id shown as the reason.
                int oneOffMustPass = EvaluationUtils.validateResults(evaluationResults, modelBean);
                if (oneOffMustPass != -1) {
                    toast(getString(oneOffMustPass));
                    return;
                }

                //提交任务
                SaveRecordBody record = new SaveRecordBody();
                SaveRecordBody unq = new SaveRecordBody();
                // noProblems is set to true before fillRecord runs, and fillRecord receives
                // storeInfoId as a string.
                record.setNoProblems(true);
                EvaluationUtils.fillSaveRecordBody(record, storeInfoId + "", evaluationResults);
                unq.setRecordList(record.getUnqualifiedList());
                record.setCorrectionDeadline(evaluationFragment.getDateEndStr());
                record.setModelId(modelId);
                record.setStoreInfoId(storeInfoId);
                record.setStoreName(storeName);
                record.setType("1");
                record.setTaskDetailId(taskDetailId);
                record.setScore(EvaluationUtils.calculateScore(evaluationResults) + "");
                // A record with no unqualified entries goes through confirmAndSubmit; otherwise
                // both bodies go to showLoadingAndSubmit.
                if (record.getUnqualifiedList().isEmpty()) {
                    evaluationFragment.confirmAndSubmit(record);
                } else {
                    evaluationFragment.showLoadingAndSubmit(record, unq);
                }
                break;
            case R.id.iv_expansion:
                //显示隐藏全部
                cl_expansion.setVisibility(View.VISIBLE);
                break;
            case R.id.cl_expansion:
                cl_expansion.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 加载巡店的设备
     */
    public final void loadStoreDevices() {

        if (storeList.isEmpty()) return;

        refreshSubmitState();

        showLoading();
        //置空
        if (!evaluationResults.isEmpty() || modelBean != null) {
            evaluationFragment.resetEvaluation(evaluationResults, modelBean);
        }

        // Wraps an index past the end, e.g. after the last store was removed, back to the first
        // store.
        if (storeIndex > storeList.size() - 1) {
            storeIndex = 0;
        }

        // The arrows turn gray at the ends; with one store both are gray.
        if (storeIndex == 0) {
            tv_last.setTextColor(getResources().getColor(R.color.gray_ba));
        } else {
            tv_last.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
        if (storeIndex >= storeList.size() - 1) {
            tv_next.setTextColor(getResources().getColor(R.color.gray_ba));
        } else {
            tv_next.setTextColor(getResources().getColor(R.color.colorPrimary));
        }

        // storeName holds the store's shop number, not a display name.
        storeName = storeList.get(storeIndex).getStoreShopNumber();
        evaluationFragment.storeName = storeName;

        String storeInfoId = storeList.get(storeIndex).getStoreInfoId();

        // The patrol start time is restamped each time a store is loaded.
        AppConfig.startTime = DateUtils.getCurrentTime();
        evaluationFragment.storeId = storeInfoId;

        taskDetailId = storeList.get(storeIndex).getTaskDetailId();

        storeAddress = storeList.get(storeIndex).getStoreAddress();

        // Same id as the local storeInfoId; the field is what submission and DateUtils read.
        this.storeInfoId = storeList.get(storeIndex).getStoreInfoId();

        String storeId = storeList.get(storeIndex).getStoreInfoId();

        RetrofitManager.instance(true).listMonitorDevice(storeId).enqueue(new RetrofitManager.SimpleCallback() {
            @Override
            public void onResponseFailure(String msg) {
                super.onResponseFailure(msg);
                dismissLoading();
                // Falls back to a generic server message when the failure text is empty.
                toast(TextUtils.isEmpty(msg) ? getString(R.string.server_exception) : msg);
            }

            @Override
            public void onResponseSuccess(Object body) {
                StoreDeviceResult result = (StoreDeviceResult) body;
                dismissLoading();
                // Success is the string code "200"; any other code shows the server message and
                // leaves the views as they were.
                if ("200".equals(result.getCode())) {
                    monitorDevices = result.getData();
                    // An empty list still runs the rest, giving a pager with zero pages.
                    if (monitorDevices.isEmpty()) {
                        toast(getString(R.string.device_unavailable));
                    }
                    evaluationFragment.monitorAdapter = deviceAdapter;

                    tv_title.setText(storeName);
                    tv_address.setText(storeAddress);

                    deviceAdapter.setNewData(monitorDevices);

                    selectedIndex = 0;
                    deviceAdapter.setSelectedPosition(0);

                    allCameraAdapter.setNewData(monitorDevices);
                    allCameraAdapter.setSelectedPosition(selectedIndex);

                    //保存当前播放设备信息
                    if (!monitorDevices.isEmpty()) {
                        //保存当前设备信息
                        DateUtils.monitorId = deviceAdapter.getItem(deviceAdapter.selectedPosition).getMonitorId();
                        DateUtils.deviceName = deviceAdapter.getItem(deviceAdapter.selectedPosition).getDisplayName();
                        // An empty channel number becomes 1, and a non-numeric one makes parseInt
                        // throw.
                        DateUtils.channelNo = TextUtils.isEmpty(deviceAdapter.getItem(deviceAdapter.selectedPosition).getChannelNo()) ? 1 : Integer.parseInt(deviceAdapter.getItem(deviceAdapter.selectedPosition).getChannelNo());
                    }
                    DateUtils.storeInfoId = InspectionTaskActivity.this.storeInfoId;
                    DateUtils.storeName = storeName;

                    // A new adapter plus removing the old child views makes the pager create fresh
                    // player fragments for this store.
                    pagerAdapter = new PatrolPagerAdapter(getSupportFragmentManager());
                    viewPager.removeAllViews();
                    viewPager.removeAllViewsInLayout();
                    viewPager.setAdapter(pagerAdapter);
                    // Keeps every device's page alive, e.g. 4 devices give a limit of 4; ViewPager
                    // raises values below 1 to 1.
                    viewPager.setOffscreenPageLimit(monitorDevices.size());
                    viewPager.setCurrentItem(selectedIndex);

                    if (devicePageChangeListener != null) {
                        viewPager.removeOnPageChangeListener(devicePageChangeListener);
                    }
                    devicePageChangeListener = new DevicePageChangeListener(InspectionTaskActivity.this);
                    viewPager.addOnPageChangeListener(devicePageChangeListener);

                } else {
                    toast(result.getMessage());
                }
            }
        });

    }


    /**
     * The dialog is shown, then filled with the devices, and gets a new DeviceSelectListener bound
     * to this activity each time.
     */
    private void showDialog(List<PatrolResult.ContentBean.MonitorDeviceDtosBean> monitorDevices) {
        deviceDialog.show();

        deviceDialog.adapter.setNewData(monitorDevices);
        deviceDialog.listener = new DeviceSelectListener(this);
    }

    /**
     * Whether one of the store's camera pages is recording a video; moving to another store then
     * waits.
     */
    public final boolean isRecording() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HKPatrolFragment && ((HKPatrolFragment) fragment).recording
                    || fragment instanceof TpLinkFragment && ((TpLinkFragment) fragment).recording
                    || fragment instanceof DeviceOnlineMediaPlayFragment
                    && ((DeviceOnlineMediaPlayFragment) fragment).recordStatus == DeviceOnlineMediaPlayFragment.RecordStatus.START) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onDestroy() {
        // Runs while the views still exist, before the paired l(this) call and super.onDestroy.
        refreshSubmitState();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe
    public void onDelete(DeleteDeviceBody body) {
        //移除原有数据源
        monitorDevices.clear();
        pagerAdapter.notifyDataSetChanged();
        loadStoreDevices();
    }

    /**
     * Builds the list of cache file paths under the external cache directory for the current
     * results and deletes each file. Any exception, such as a null cache directory, is
     * logged, and the submit button is still updated afterwards.
     */
    public final void refreshSubmitState(){
        try {
            List<EvaluationResult> all=evaluationResults;
            ArrayList<String> paths=EvaluationUtils.collectCachePaths(getExternalCacheDir().getPath(),all);
            for (String s:paths) {
                new File(s).delete();
            }
        }catch (Exception e){
            LogUtils.error(e);
        }
        tv_submit.setEnabled(!EvaluationUtils.isSubmitBlocked(evaluationResults, modelBean));
        tv_submit.setText(getString(R.string.commit) + String.format("(%s分)", EvaluationUtils.calculateScore(evaluationResults) + ""));
    }

    /**
     * One page per entry in monitorDevices, read by position from both deviceAdapter and
     * monitorDevices, so the two must hold the same devices in the same order.
     */
    public final class PatrolPagerAdapter extends FragmentStatePagerAdapter {

        public PatrolPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final androidx.fragment.app.Fragment getItem(int position) {
            PatrolResult.ContentBean.MonitorDeviceDtosBean deviceInfo = deviceAdapter.getItem(position);
            if (deviceInfo.getDeviceType().contains("LC")) {
                DeviceDetailListData.ResponseData.DeviceListBean deviceListBean = new DeviceDetailListData.ResponseData.DeviceListBean();
                deviceListBean.deviceId = deviceInfo.getMonitorDeviceSn();
                deviceListBean.playToken = "";
                deviceListBean.name = deviceInfo.getDisplayName();
                deviceListBean.reverseStatus = deviceInfo.getReverseStatus();
                deviceListBean.channelNo = TextUtils.isEmpty(deviceAdapter.getItem(position).getChannelNo()) ? 0 : Integer.parseInt(deviceAdapter.getItem(position).getChannelNo());
                return DeviceOnlineMediaPlayFragment.newInstance(deviceListBean, "3", monitorDevices.get(position));
            } else if (deviceInfo.getDeviceType().contains("TP")) {
                return TpLinkFragment.newInstance(monitorDevices.get(position).getDeviceIndex(), "3", monitorDevices.get(position).getMonitorDeviceSn(), monitorDevices.get(position));
            } else {
                String code = deviceAdapter.getItem(position).getMonitorDeviceSn();
                String hkDeviceCode = deviceAdapter.getItem(position).getHkDeviceCode();
                int channel = TextUtils.isEmpty(deviceAdapter.getItem(position).getChannelNo()) ? 1 : Integer.parseInt(deviceAdapter.getItem(position).getChannelNo());
                return HKPatrolFragment.newPlaybackInstance(code, hkDeviceCode, channel, monitorDevices.get(position).getReverseStatus(),deviceInfo.getDeviceType(), monitorDevices.get(position));
            }
        }

        @Override
        public final int getItemPosition(Object object) {
            BaseFragment fragment = (BaseFragment) object;
            for (int i = 0; i < monitorDevices.size(); i++) {
                if (monitorDevices.get(i).getMonitorDeviceSn().equals(fragment.fragmentSn)) {
                    return super.getItemPosition(object);
                }
            }
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public final int getCount() {
            return monitorDevices.size();
        }
    }

}
