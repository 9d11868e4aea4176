/*
 * Runs a patrol task one store at a time. It first asks the server for the task's remaining
 * stores. For the store at storePosition it then fetches the monitoring devices and shows them in
 * three views that share one selection: a horizontal strip, an expandable grid and a ViewPager
 * with one live-view fragment per device. All three are kept in step through currentIndex. The
 * hosted InspectionFragment handles scanning and submission. Every change of store, successful
 * submission or device deletion goes through loadStoreDevices, which clears and rebuilds the
 * pages. That method needs stores to be non-null, since the field starts null.
 */
package com.galviren.yqm.ui.patrolTask;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callback.PopupItemCallback;
import callback.StoreListCallback;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import common.AppConstants;

import com.galviren.yqm.adapter.AllCameraAdapter;
import com.galviren.yqm.adapter.CameraAdapter;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.CaptureImageBody;
import com.galviren.yqm.net.body.DeleteDeviceBody;
import com.galviren.yqm.net.result.DeviceLocationResult;
import com.galviren.yqm.net.result.EvaluationChange;
import com.galviren.yqm.net.result.PatrolResult;
import com.galviren.yqm.net.result.StoreDeviceResult;
import com.galviren.yqm.net.result.SubmittedSuccessfully;
import com.galviren.yqm.net.result.TaskStoreResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.DateUtils;
import com.galviren.yqm.tools.EvaluationUtils;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.ui.fragment.DeviceOnlineMediaPlayFragment;
import com.galviren.yqm.ui.fragment.HKPatrolFragment;
import com.galviren.yqm.ui.fragment.TpLinkFragment;
import com.galviren.yqm.ui.offline.InspectionFragment;
import com.galviren.yqm.view.WrapContentHeightViewPager;
import com.common.openapi.entity.DeviceDetailListData;
import com.galviren.yqm.R;
import com.google.android.flexbox.FlexboxLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import dialog.DeviceLocationPopup;

import base.BaseFragment;

/**
 * @className:PatrolTaskMonitorActivity
 * @description:巡检任务页面
 **/
@SuppressLint({"NonConstantResourceId", "CheckResult"})
public class PatrolTaskMonitorActivity extends BaseActivity {

    @BindView(R.id.ll_submit)
    LinearLayout ll_submit;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_address)
    TextView tv_address;

    @BindView(R.id.tv_last)
    TextView tv_last;

    @BindView(R.id.tv_next)
    TextView tv_next;

    @BindView(R.id.rl_camera)
    RecyclerView rl_camera;

    @BindView(R.id.rl_all_camera)
    RecyclerView rl_all_camera;

    @BindView(R.id.cl_expansion)
    ConstraintLayout cl_expansion;

    @BindView(R.id.ll_title)
    ConstraintLayout ll_title;

    @BindView(R.id.ll_count)
    FrameLayout ll_count;

    @BindView(R.id.tv_submit)
    TextView tv_submit;

    @BindView(R.id.view_seat)
    View view_seat;

    @BindView(R.id.tv_patrol_ok)
    TextView tv_patrol_ok;

    /**
     * 设备列表
     */
    public List<PatrolResult.ContentBean.MonitorDeviceDtosBean> devices = new ArrayList<>();

    // Horizontal device strip; its selectedPosition decides which device's ids are copied into
    // DateUtils, and the inspection fragment is handed this same adapter after each load.
    public CameraAdapter deviceAdapter;
    // Grid shown inside cl_expansion; every selection change is applied to both adapters so they
    // never disagree.
    public AllCameraAdapter allDeviceAdapter;
    private Handler handler = new Handler();
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * ViewPager适配器
     */
    public DevicePagerAdapter pagerAdapter = new DevicePagerAdapter(getSupportFragmentManager());
    // Added into fl_view once in initViews; its isUploading flag blocks store navigation, scan and
    // submit, and its capture images are saved whenever the store changes or the activity is
    // destroyed.
    public InspectionFragment inspectionFragment;
    public WrapContentHeightViewPager viewPager;
    // Index shared by the strip, the grid and the pager; reset to 0 each time a store's devices
    // are loaded.
    public int currentIndex = 0;
    // Ids of the store currently shown, copied from stores.get(storePosition) in loadStoreDevices
    // and passed to the inspection fragment on submit and scan.
    public String taskId, storeInfoId, storeShopNumber, storeAddress, taskDetailId;

    // Starts null and shrinks as stores are submitted; tv_next and loadStoreDevices read its size,
    // so they need it to be assigned first.
    public List<TaskStoreResult.DataBean> stores;

    // Starts from the "StorePage" extra, default 0; loadStoreDevices wraps it back to 0 when it
    // points past the end of stores.
    public int storePosition = 0;

    // Created on first use and reused afterwards; its item callback is replaced on every open.
    public DeviceLocationPopup locationPopup;
    // Two fixed choices, with codes "1" and "2", shown by the location popup.
    public final ArrayList<DeviceLocationResult.DataBean> locations = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_patrol_monitor;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        // The check stops a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        taskId = getIntent().getStringExtra("TaskId");
        storePosition = getIntent().getIntExtra("StorePage", 0);
        locations.add(new DeviceLocationResult.DataBean(getString(R.string.device_left), "1"));
        locations.add(new DeviceLocationResult.DataBean(getString(R.string.device_right), "2"));
        tv_last.setVisibility(View.VISIBLE);
        tv_next.setVisibility(View.VISIBLE);
        rl_camera.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        deviceAdapter = new CameraAdapter();
        rl_camera.setAdapter(deviceAdapter);
        // The width is still 0 before layout, so the item width is set after layout. A 1080px-wide
        // strip gives 360px items, three visible at once.
        rl_camera.post(() -> {
            int width = rl_camera.getWidth();
            deviceAdapter.setItemWidth(width / 3);
        });

        rl_all_camera.setLayoutManager(new FlexboxLayoutManager(this));
        // currentIndex is still 0 here, so the grid starts on its first item.
        allDeviceAdapter = new AllCameraAdapter(currentIndex);
        rl_all_camera.setAdapter(allDeviceAdapter);

        viewPager = findViewById(R.id.viewPager);

        inspectionFragment = InspectionFragment.newInstance();
        // The fragment is added before any store loads, because loadStoreDevices writes store ids
        // into it and reads its capture images.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_view, inspectionFragment).commit();
        showLoading();

        // Fetches the task's remaining stores; the result goes to StoreListCallback, which is
        // given this activity.
        RetrofitManager.instance(true)
                .queryLeftStoresByTaskId(taskId)
                .enqueue(new StoreListCallback(this));
    }

    @Override
    public void initListeners() {
        // A tap moves strip, grid, currentIndex and pager together; tapping the already selected
        // item does nothing.
        deviceAdapter.setOnItemClickListener((baseAdapter, view, position) -> {
            if (position == deviceAdapter.selectedPosition) return;
            deviceAdapter.setSelectedPosition(position);
            allDeviceAdapter.setSelectedPosition(position);
            currentIndex = position;
            viewPager.setCurrentItem(position);
        });

        allDeviceAdapter.setOnItemClickListener((baseAdapter, view, position) -> {
            // Compares against the strip's selection, which always equals the grid's because both
            // are set together.
            if (position == deviceAdapter.selectedPosition) return;
            deviceAdapter.setSelectedPosition(position);
            allDeviceAdapter.setSelectedPosition(position);
            currentIndex = position;
            viewPager.setCurrentItem(position);
            // Picking from the grid also closes the grid overlay.
            cl_expansion.setVisibility(View.GONE);
        });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape the pager fills the screen and the title, device strip, submit bar and
        // counter are hidden; portrait restores them and lets the pager wrap its content.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            rl_camera.setVisibility(View.GONE);
            view_seat.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = viewPager.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            ll_title.setVisibility(View.GONE);
            ll_submit.setVisibility(View.GONE);
            ll_count.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            view_seat.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = viewPager.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = 0;
            ll_title.setVisibility(View.VISIBLE);
            rl_camera.setVisibility(View.VISIBLE);
            ll_submit.setVisibility(View.VISIBLE);
            ll_count.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(value = {R.id.img_more, R.id.btn_back, R.id.tv_last, R.id.tv_next, R.id.tv_filter_mask,
            R.id.img_down, R.id.tv_submit, R.id.tv_patrol_ok})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Back first closes an open grid overlay, and only leaves the activity when the
                // overlay is already hidden.
                if (cl_expansion.getVisibility() == View.VISIBLE) {
                    cl_expansion.setVisibility(View.GONE);
                } else finish();
                break;
            case R.id.tv_filter_mask:
                cl_expansion.setVisibility(View.VISIBLE);
                break;
            case R.id.img_down:
                cl_expansion.setVisibility(View.GONE);
                break;
            case R.id.tv_last:
                // Moving back is refused at the first store, during an upload, or while
                // AppConstants reports busy. Otherwise devices is cleared and the pager is
                // notified before reloading, so the old store's fragments are dropped.
                if (storePosition > 0) {
                    if (inspectionFragment.isUploading) {
                        toast(getString(R.string.app_upload));
                        return;
                    }
                    if (AppConstants.isFastClick()) {
                        toast(getString(R.string.tip_waiting));
                        return;
                    }
                    storePosition--;
                    devices.clear();
                    pagerAdapter.notifyDataSetChanged();
                    loadStoreDevices();
                }
                break;
            case R.id.tv_next:
                // At the last store this is a no-op; for example with 3 stores and storePosition
                // 2, 2 >= 2 returns at once.
                if (storePosition >= stores.size() - 1) return;
                if (inspectionFragment.isUploading) {
                    toast(getString(R.string.app_upload));
                    return;
                }
                if (AppConstants.isFastClick()) {
                    toast(getString(R.string.tip_waiting));
                    return;
                }
                storePosition++;
                devices.clear();
                pagerAdapter.notifyDataSetChanged();
                loadStoreDevices();
                break;
            case R.id.tv_submit:
                if (inspectionFragment.isUploading) {
                    toast(getString(R.string.app_upload));
                    return;
                }
                // Submits for the store set by the last loadStoreDevices call; the result comes
                // back as a SubmittedSuccessfully event.
                inspectionFragment.submit(this, storeInfoId, storeShopNumber, new ArrayList<>(), "", "0", taskDetailId);
                break;
            case R.id.tv_patrol_ok:
                if (inspectionFragment.isUploading) {
                    toast(getString(R.string.app_upload));
                    return;
                }
                inspectionFragment.patrolOk(taskDetailId);
                break;
            case R.id.img_more:
                // The popup is built once and reused, but its callback is set again on every open.
                if (locationPopup == null) locationPopup = new DeviceLocationPopup(this);
                locationPopup.selectCallback = new PopupItemCallback(this);
                locationPopup.show(locations);
                break;
        }
    }

    /**
     * 提交成功后刷新此页面
     */
    @Subscribe
    public void onSuccessfully(SubmittedSuccessfully event) {
        // A submission without a problem removes the store. A problem submission keeps the store
        // while the fragment still holds pictures and removes it once that list is empty.
        if (!event.isProblem()) {
            Toast.makeText(this, R.string.submit_success, Toast.LENGTH_SHORT).show();
            removeCurrentStore();
        } else if (inspectionFragment.captureList.size() > 0) {
            // 列表不为空时停留在当前门店
        } else {
            removeCurrentStore();
        }
    }

    // Removing an entry shifts the next store down into storePosition, so the same index now shows
    // the following store. If the last store was removed, loadStoreDevices wraps to 0: with 3
    // stores at position 2, the size drops to 2, 2 > 1, so it becomes 0. When none are left the
    // activity closes.
    public final void removeCurrentStore() {
        stores.remove(storePosition);
        if (stores.isEmpty()) {
            toast(getString(R.string.task_no_store_left));
            finish();
        } else {
            devices.clear();
            pagerAdapter.notifyDataSetChanged();
            loadStoreDevices();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 is passed on to the inspection fragment; other results are ignored
        // here.
        if (requestCode == 0) {
            inspectionFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Before the activity goes away, the capture images still held are written under the
        // external cache directory, then the returned list is cleared.
        List<CaptureImageBody> localBodies = inspectionFragment.getCaptureImages();
        EvaluationUtils.deleteCaptures(getExternalCacheDir().getPath(), localBodies);

        //清空缓存图片
        localBodies.clear();
        super.onDestroy();
    }

    //评分结果改变
    @Subscribe
    public void onEvaluationChange(EvaluationChange event) {
    }

    // A device deletion reloads the current store so the pages match the server's device list
    // again.
    @Subscribe
    public void onDelete(DeleteDeviceBody event) {
        devices.clear();
        pagerAdapter.notifyDataSetChanged();
        loadStoreDevices();
    }

    public final void loadStoreDevices() {
        // With no stores this returns without saving images or showing loading.
        if (stores.isEmpty()) return;
        // Saves the previous store's capture images before switching, so they are not lost when
        // the fragment moves to the next store.
        List<CaptureImageBody> localBodies = inspectionFragment.getCaptureImages();
        EvaluationUtils.deleteCaptures(getExternalCacheDir().getPath(), localBodies);

        //清空缓存图片
        localBodies.clear();

        showLoading();
        // Wraps an out-of-range position to the first store, for example after the last entry was
        // removed.
        if (storePosition > stores.size() - 1) {
            storePosition = 0;
        }
        // Greys out the previous or next button at either end of the store list; a single store
        // greys out both.
        if (storePosition == 0) {
            tv_last.setTextColor(getResources().getColor(R.color.color32));
        } else {
            tv_last.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
        if (storePosition >= stores.size() - 1) {
            tv_next.setTextColor(getResources().getColor(R.color.color32));
        } else {
            tv_next.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
        storeShopNumber = stores.get(storePosition).getStoreShopNumber();
        storeAddress = stores.get(storePosition).getStoreAddress();
        taskDetailId = stores.get(storePosition).getTaskDetailId();
        storeInfoId = stores.get(storePosition).getStoreInfoId();
        tv_title.setText(storeShopNumber);
        tv_address.setText(storeAddress);
        // The patrol time is stamped anew each time a store is loaded.
        AppConfig.startTime = DateUtils.getNowTime();
        inspectionFragment.storeId = storeInfoId;
        inspectionFragment.storeName = storeShopNumber;
        RetrofitManager.instance(true).listMonitorDevice(storeInfoId)
                .enqueue(new RetrofitManager.SimpleCallback() {
                    @Override
                    public void onResponseFailure(String t) {
                        super.onResponseFailure(t);
                        dismissLoading();
                        toast(TextUtils.isEmpty(t) ? getString(R.string.tip_get_device_fail) : t);
                    }

                    @SuppressLint("SetTextI18n,NotifyDataSetChanged")
                    @Override
                    public void onResponseSuccess(Object b) {
                        StoreDeviceResult result = (StoreDeviceResult) b;
                        dismissLoading();
                        // The server's result code is compared as the string "200"; any other code
                        // shows the server message and leaves the pages as they are.
                        if ("200".equals(result.getCode())) {
                            // devices is replaced by the response list, and getCount and
                            // getItemPosition read this new list.
                            devices = result.getData();
                            if (devices.isEmpty()) toast("没有设备");
                            tv_title.setText(storeShopNumber);
                            tv_address.setText(storeAddress);
                            //设置门店编号和id
                            DateUtils.storeInfoId = storeInfoId;
                            DateUtils.storeName = storeShopNumber;
                            deviceAdapter.setNewData(devices);
                            currentIndex = 0;
                            deviceAdapter.setSelectedPosition(0);
                            inspectionFragment.cameraAdapter = deviceAdapter;
                            // The inspection items are passed again only after the fragment has
                            // loaded them.
                            if (inspectionFragment.adapter != null) {
                                inspectionFragment.adapter.setNewData(inspectionFragment.captureList);
                            }
                            allDeviceAdapter.setNewData(devices);
                            allDeviceAdapter.setSelectedPosition(currentIndex);
                            if (!devices.isEmpty()) {
                                // DateUtils takes its ids from the first device, because selection
                                // was just reset to 0. An empty channelNo becomes 1, and a
                                // non-numeric one makes parseInt throw.
                                DateUtils.monitorId = deviceAdapter.getItem(deviceAdapter.selectedPosition).getMonitorId();
                                DateUtils.deviceName = deviceAdapter.getItem(deviceAdapter.selectedPosition).getDisplayName();
                                DateUtils.channelNo = TextUtils.isEmpty(deviceAdapter.getItem(deviceAdapter.selectedPosition).getChannelNo()) ?
                                        1 : Integer.parseInt(deviceAdapter.getItem(deviceAdapter.selectedPosition).getChannelNo());
                                // A new adapter is made for each store so the pager builds fresh
                                // fragments. The offscreen limit equals the device count, so every
                                // device's fragment stays alive; 4 devices keep all 4.
                                pagerAdapter = new DevicePagerAdapter(getSupportFragmentManager());
                                viewPager.removeAllViews();
                                viewPager.removeAllViewsInLayout();
                                viewPager.setAdapter(pagerAdapter);
                                viewPager.setOffscreenPageLimit(devices.size());
                                viewPager.setCurrentItem(currentIndex);
                                if (pageChangeListener != null) viewPager.removeOnPageChangeListener(pageChangeListener);
                                viewPager.addOnPageChangeListener(pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
                                    // A swipe moves strip, grid and the shared device ids along.
                                    @Override
                                    public void onPageSelected(int position) {
                                        currentIndex = position;
                                        deviceAdapter.setSelectedPosition(position);
                                        allDeviceAdapter.setSelectedPosition(position);
                                        PatrolResult.ContentBean.MonitorDeviceDtosBean device = deviceAdapter.getItem(position);
                                        DateUtils.monitorId = device.getMonitorId();
                                        DateUtils.deviceName = device.getDisplayName();
                                        DateUtils.channelNo = TextUtils.isEmpty(device.getChannelNo()) ? 1 : Integer.parseInt(device.getChannelNo());
                                    }
                                });
                                pagerAdapter.notifyDataSetChanged();
                            } else {
                                // With no devices the pager is still notified, so the cleared list
                                // takes away the previous store's pages.
                                pagerAdapter.notifyDataSetChanged();
                            }
                        } else {
                            toast(result.getMessage());
                        }
                    }
                });
    }

    /**
     * ViewPager适配器
     */
    public final class DevicePagerAdapter extends FragmentStatePagerAdapter {

        public DevicePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Picks the fragment by the deviceType text, checking "LC" first, then "TP", so a type
         * containing both gets the LC fragment. "LC" devices get an empty playToken and default to
         * channel 0. Any other type goes to HKPatrolFragment, with channel 1 when channelNo is
         * empty.
         */
        @Override
        public Fragment getItem(int position) {
            PatrolResult.ContentBean.MonitorDeviceDtosBean device = deviceAdapter.getItem(position);
            if (device.getDeviceType().contains("LC")) {
                DeviceDetailListData.ResponseData.DeviceListBean item = new DeviceDetailListData.ResponseData.DeviceListBean();
                item.deviceId = device.getMonitorDeviceSn();
                item.playToken = "";
                item.name = device.getDisplayName();
                item.reverseStatus = device.getReverseStatus();
                item.channelNo = TextUtils.isEmpty(deviceAdapter.getItem(position).getChannelNo()) ? 0 : Integer.parseInt(deviceAdapter.getItem(position).getChannelNo());
                return DeviceOnlineMediaPlayFragment.newInstance(item, "2", devices.get(position));
            } else if (device.getDeviceType().contains("TP")) {
                return TpLinkFragment.newInstance(devices.get(position).getDeviceIndex(), "2", devices.get(position).getMonitorDeviceSn(), devices.get(position));
            } else {
                return HKPatrolFragment.newLivePreviewInstance(deviceAdapter.getItem(position).getMonitorDeviceSn(),
                        deviceAdapter.getItem(position).getHkDeviceCode(),
                        TextUtils.isEmpty(deviceAdapter.getItem(position).getChannelNo()) ? 1 : Integer.parseInt(deviceAdapter.getItem(position).getChannelNo()),
                        devices.get(position).getReverseStatus(), device.getDeviceType(), devices.get(position));
            }
        }

        /**
         * Keeps a fragment only while its deviceSn matches a device in the current list and
         * returns POSITION_NONE otherwise. After devices.clear() every existing fragment falls to
         * POSITION_NONE.
         */
        @Override
        public int getItemPosition(Object object) {
            BaseFragment fragment = (BaseFragment) object;
            for (int i = 0; i < devices.size(); i++) {
                if (devices.get(i).getMonitorDeviceSn()
                        .equals(fragment.fragmentSn)) {
                    return super.getItemPosition(object);
                }
            }
            return POSITION_NONE;
        }

        /**
         * Reads the live devices list, so clearing it empties the pager at the next notify.
         */
        @Override
        public int getCount() {
            return devices.size();
        }
    }
}
