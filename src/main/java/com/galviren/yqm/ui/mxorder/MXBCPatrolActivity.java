/*
 * Runs the store patrol screen, with one pager page per monitoring device, a horizontal camera
 * strip and a flexbox list of all cameras kept in step with the pager, and a two-column grid of
 * captured photos and videos. initViews reads the device list, store details and any earlier
 * captures from intent extras and fills the adapters, then initViewPageAdapterData builds the
 * pager. Capture, recording and device-deletion results arrive over EventBus and go in just before
 * a trailing "placeholder" item that acts as the add button. Submit passes the devices and
 * captures on to OrderRectificationNoticeActivity, either as a new screen or as this activity's
 * result.
 */
package com.galviren.yqm.ui.mxorder;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import callback.CaptureDirCallback;
import callback.VisitCountCallback;

import com.galviren.yqm.adapter.AllCameraAdapter;
import com.galviren.yqm.adapter.CameraAdapter;
import com.galviren.yqm.adapter.CaptureAdapter;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.CaptureImageBody;
import com.galviren.yqm.net.body.CollectionBody;
import com.galviren.yqm.net.body.DeleteDeviceBody;
import com.galviren.yqm.net.result.CaptureResult;
import com.galviren.yqm.net.result.EvaluationChange;
import com.galviren.yqm.net.result.PatrolResult;
import com.galviren.yqm.net.result.ToVideotape;
import com.galviren.yqm.net.result.VideoResult;
import com.galviren.yqm.tools.DateUtils;
import com.galviren.yqm.tools.LocalUserInfo;
import com.galviren.yqm.tools.PictureSelectorHelper;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.ui.fragment.DeviceOnlineMediaPlayFragment;
import com.galviren.yqm.ui.fragment.HKPatrolFragment;
import com.galviren.yqm.ui.fragment.TpLinkFragment;
import com.galviren.yqm.ui.store.StoreSettingActivity;
import com.galviren.yqm.view.WrapContentHeightViewPager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.openapi.entity.DeviceDetailListData;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.luck.picture.lib.entity.LocalMedia;
import com.mm.android.deviceaddmodule.R;

import dialog.CaptureDialog;
import dialogs.BaseEditDialog;
import dialogs.ImageEditDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 巡店流程
 */
public class MXBCPatrolActivity extends BaseActivity {

    @BindView(R.id.cl_expansion)
    ConstraintLayout cl_expansion;
    @BindView(R.id.rl_camera)
    RecyclerView rl_camera;
    @BindView(R.id.rl_all_camera)
    RecyclerView rl_all_camera;
    @BindView(R.id.rl_capture)
    RecyclerView rl_capture;
    @BindView(R.id.viewPager)
    WrapContentHeightViewPager viewPager;
    @BindView(R.id.img_more)
    ImageView img_more;
    @BindView(R.id.ll_count)
    LinearLayout ll_count;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ll_title)
    LinearLayout ll_title;
    @BindView(R.id.tv_submit)
    TextView tv_submit;
    @BindView(R.id.ll_submit)
    LinearLayout ll_submit;
    @BindView(R.id.view_seat)
    View view_seat;

    public static final int DEFAULT_VALUE = 0;
    public CameraAdapter cameraAdapter;
    public AllCameraAdapter allCameraAdapter;
    public CaptureAdapter captureAdapter;

    public PatrolPagerAdapter pagerAdapter;
    /**
     * Feeds the pager, both camera adapters and onDelete. The pager's page count and fragment
     * choice index into this list, so its order must match the data given to cameraAdapter.
     */
    public List<PatrolResult.ContentBean.MonitorDeviceDtosBean> monitorDevices;
    public String storeName;
    public String shopNumber;
    public String storeInfoAddress;
    public boolean recording;
    public String storeId;
    /**
     * When true, submit hands the data back with setResult instead of opening the rectification
     * notice screen, and the submit label changes to match.
     */
    public boolean forResult;
    public CaptureDialog selectDialog;
    /**
     * Index of the last non-placeholder capture tapped. Result code 88 on request 0 in onActivityResult
     * rewrites the item at this index.
     */
    public int capturePosition = 0;
    /**
     * Current pager page. It is kept equal to the selected position of both camera adapters, and
     * onDelete resets it to 0.
     */
    public int pagePosition = 0;
    //整改通知单带过来的截图
    public List<CaptureImageBody> pictureList = new ArrayList<>();

    /**
     * Builds a new pager adapter on every call, from initViews and again after a device is
     * deleted, so fragments come from the current device list. The offscreen limit equals the
     * device count, so once created every camera page stays alive. With 4 devices, all 4 pages
     * stay attached while swiping.
     */
    public final void initViewPageAdapterData() {
        pagerAdapter = new PatrolPagerAdapter(getSupportFragmentManager());
        viewPager.removeAllViews();
        viewPager.removeAllViewsInLayout();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(monitorDevices.size());
        viewPager.setCurrentItem(pagePosition);
        //viewpager 页面切换监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes and taps both end up here, because setCurrentItem in the click listeners
                // also fires this callback when the page changes. This is the point where both
                // adapters and the DateUtils fields follow the visible camera.
                pagePosition = position;
                cameraAdapter.setSelectedPosition(position);
                allCameraAdapter.setSelectedPosition(pagePosition);

                rl_camera.smoothScrollToPosition(position);

                //设置DateUtils参数
                DateUtils.monitorId = cameraAdapter.getItem(cameraAdapter.selectedPosition).getMonitorId();//loopNo
                DateUtils.deviceName = storeName + cameraAdapter.getItem(cameraAdapter.selectedPosition).getDisplayName();//loopName
                DateUtils.storeInfoId = cameraAdapter.getItem(cameraAdapter.selectedPosition).getStoreInfoId() + "";//storeNo
                DateUtils.storeName = storeName;//storeName
                // An empty channel number falls back to 1. Any other value must be numeric text,
                // or parseInt throws.
                DateUtils.channelNo = TextUtils.isEmpty(cameraAdapter.getItem(cameraAdapter.selectedPosition).getChannelNo()) ? 1 : Integer.parseInt(cameraAdapter.getItem(cameraAdapter.selectedPosition).getChannelNo());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public final int getLayoutId() {
        return R.layout.activity_store_camera;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 with result 4 reads the returned extras but changes nothing on screen.
        if (requestCode == 0 && resultCode == 4) {
            String imagePath = data.getStringExtra("path");
            List evaluation = (List) data.getSerializableExtra("evaluation");
            int locationIndex = data.getIntExtra("locationIndex", 0);
            String modleid = data.getStringExtra("ModelId");
            //不需要其他逻辑
        } else if (resultCode == RESULT_OK) {
            // Each picked file uses its compressed path when there is one. Inserting at size()-1
            // keeps the placeholder last, and the reverse loop reverses the pick order. Picks A,
            // B, C with one existing photo end up as photo, C, B, A, placeholder.
            if (requestCode == 188) {
                List<LocalMedia> list = PictureSelectorHelper.obtainResult(data);
                for (int i = list.size() - 1; i >= 0; i--) {
                    String url = list.get(i).isCompressed() ? list.get(i).getCompressPath() : list.get(i).getPath();
                    CaptureImageBody captureImageBody = new CaptureImageBody(url, "", "");
                    captureImageBody.setType(list.get(i).getMimeType());
                    captureAdapter.addData(captureAdapter.getData().size() - 1, captureImageBody);
                }
                captureAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 0 && resultCode == 88) {
            // When the edit reports a change, the tapped item takes the new path, is marked as mp4
            // and is flagged not uploaded. The grid is refreshed either way.
            String imagePath = data.getStringExtra("path");
            boolean isChange = data.getBooleanExtra("isChange", false);
            if (isChange) {
                CaptureImageBody imageBody = captureAdapter.getData().get(capturePosition);
                imageBody.setImagePath(imagePath);
                imageBody.setType("mp4");
                imageBody.setUploaded(false);
            }
            captureAdapter.notifyDataSetChanged();
        } else if (requestCode == 188 && resultCode == 88) {
            // 录制视频返回: the recorder's take goes in before the placeholder as a video.
            CaptureImageBody captureImageBody = new CaptureImageBody(data.getStringExtra("path"), "", "");
            captureImageBody.setType("mp4");
            captureAdapter.addData(captureAdapter.getData().size() - 1, captureImageBody);
            captureAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void initViews() {
        // EventBus refuses a second registration of the same subscriber, so the check keeps a
        // repeated initViews from throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ButterKnife.bind(this);
        LocalUserInfo.getInstance(this);
        monitorDevices = (List<PatrolResult.ContentBean.MonitorDeviceDtosBean>) getIntent().getSerializableExtra("MonitorDevice");
        storeName = getIntent().getStringExtra("storeName");
        shopNumber = getIntent().getStringExtra("shopNumber");
        storeInfoAddress = getIntent().getStringExtra("storeInfoAddress");
        storeId = getIntent().getStringExtra("storeId");
        // May be null when this screen is opened without earlier captures. The loop below is
        // guarded for that.
        pictureList = (List<CaptureImageBody>) getIntent().getSerializableExtra("pictureList");
        forResult = getIntent().getBooleanExtra("ForResult", false);

        img_more.setVisibility(View.VISIBLE);
        img_more.setImageResource(R.drawable.ic_store_management);

        // Shows the save label when called for a result, otherwise the rectification notice label.
        tv_submit.setText(getString(forResult ? R.string.save_confirm : R.string.check_rectification_notice));
        rl_camera.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        cameraAdapter = new CameraAdapter();
        rl_camera.setAdapter(cameraAdapter);
        cameraAdapter.setNewData(monitorDevices);
        //动态计算底部摄像头预览宽度 适配多种情况
        rl_camera.post(new Runnable() {
            @Override
            public void run() {
                int cameraContainerWidth = rl_camera.getWidth();
                int itemWidth = cameraContainerWidth / 3;
                cameraAdapter.setItemWidth(itemWidth);
            }
        });

        rl_all_camera.setLayoutManager(new FlexboxLayoutManager(this));
        allCameraAdapter = new AllCameraAdapter(this.pagePosition);
        rl_all_camera.setAdapter(allCameraAdapter);
        allCameraAdapter.setNewData(monitorDevices);

        rl_capture.setLayoutManager(new GridLayoutManager(this, 2));
        captureAdapter = new CaptureAdapter();

        tv_title.setText(storeName);
        rl_capture.setAdapter(captureAdapter);
        if (pictureList != null && !pictureList.isEmpty()) for (CaptureImageBody ims : pictureList) {
            // Incoming lists may carry the placeholder from an earlier submit. It is skipped here
            // so that exactly one placeholder is added below.
            if (!ims.getImagePath().equals("placeholder")) captureAdapter.addData(ims);
        }
        // The grid always ends with this single placeholder entry. Every later insert uses index
        // size()-1 so it lands before it, and tapping it opens the capture dialog.
        CaptureImageBody captureImageBody = new CaptureImageBody("placeholder", "", "");
        captureImageBody.setType("");
        captureAdapter.addData(captureImageBody);


        // The DateUtils fields are set only when there is at least one device, because they read
        // the item at cameraAdapter's selected position.
        if (monitorDevices != null && !monitorDevices.isEmpty()) {
            DateUtils.workMode = "2";
            DateUtils.monitorId = cameraAdapter.getItem(cameraAdapter.selectedPosition).getMonitorId();//loopNo
            DateUtils.deviceName = storeName + cameraAdapter.getItem(cameraAdapter.selectedPosition).getDisplayName();//loopName
            DateUtils.storeInfoId = cameraAdapter.getItem(cameraAdapter.selectedPosition).getStoreInfoId() + "";//storeNo
            DateUtils.storeName = storeName;//storeName
            DateUtils.channelNo = TextUtils.isEmpty(cameraAdapter.getItem(cameraAdapter.selectedPosition).getChannelNo()) ? 1 : Integer.parseInt(cameraAdapter.getItem(cameraAdapter.selectedPosition).getChannelNo());
        }
        initViewPageAdapterData();
    }

    @Override
    public final void initListeners() {

        cameraAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the camera already shown does nothing, which avoids reloading the same
                // page.
                if (position == cameraAdapter.selectedPosition)
                    return;
                cameraAdapter.setSelectedPosition(position);
                allCameraAdapter.setSelectedPosition(position);
                pagePosition = position;
                viewPager.setCurrentItem(position);
            }
        });
        allCameraAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (position == cameraAdapter.selectedPosition)
                    return;
                cameraAdapter.setSelectedPosition(position);
                allCameraAdapter.setSelectedPosition(position);
                pagePosition = position;
                viewPager.setCurrentItem(position);
                // Picking from the all-camera list also closes the expansion panel that holds it.
                cl_expansion.setVisibility(View.GONE);
            }
        });

        captureAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CaptureImageBody captureImageBody = captureAdapter.getItem(position);
                if (captureImageBody.getImagePath().equals("placeholder")) {
                    // The limit counts the placeholder, so at most 19 real captures can be added
                    // before the toast blocks more.
                    if (captureAdapter.getData().size() >= 20) {
                        toast(getString(R.string.text_capture_max_20));
                        return;
                    }
                    if (selectDialog == null) {
                        selectDialog = new CaptureDialog(MXBCPatrolActivity.this, true, true, false);
                    }
                    // The dialog is created once and reused, but its directory callback is
                    // replaced on each tap, pointing at a capture folder in the external cache.
                    String pathAlbum = getExternalCacheDir().getPath() + "/capture/";
                    selectDialog.dirCallback = new CaptureDirCallback(MXBCPatrolActivity.this, pathAlbum);

                    selectDialog.show();
                    return;
                }

                capturePosition = position;
                // Tapping an entry that is still recording clears the adapter's recording flag and
                // posts a ToVideotape event, with no preview.
                if (captureImageBody.isRecording() && captureImageBody.getType().indexOf("mp4") != -1) {
                    captureAdapter.hasRecording = false;
                    EventBus.getDefault().post(new ToVideotape());
                    return;
                }
                // While a recording is running, other captures cannot be opened, and a toast
                // explains why.
                if (recording) {
                    toast(getString(R.string.capture_can_show));
                } else {
                    if (captureImageBody.getType().indexOf("mp4") != -1) {
                        PictureSelectorHelper.create(MXBCPatrolActivity.this).playVideo(captureImageBody.getImagePath(), false);
                        return;
                    }
                    // The decoded image is copied as a mutable RGB_565 bitmap for the editor. When
                    // the edit finishes, the tapped item takes the edited picture's path
                    // ("<name>_edit.jpg") and the grid is refreshed.
                    Bitmap mBitmap = BitmapFactory.decodeFile(captureImageBody.getImagePath()).copy(Bitmap.Config.RGB_565, true);
                    ImageEditDialog mImageEditDialog = new ImageEditDialog(MXBCPatrolActivity.this, mBitmap, captureImageBody.getImagePath());
                    mImageEditDialog.setPaths(new LinkedList<>());
                    mImageEditDialog.callback = new BaseEditDialog.ImageEditCallback() {
                        @Override
                        public void onEdited(String path) {
                            captureImageBody.setImagePath(path);
                            captureAdapter.notifyDataSetChanged();
                        }
                    };
                }
            }
        });
    }

    @OnClick({R.id.img_back, R.id.img_more, R.id.img_mx_expansion, R.id.tv_save, R.id.tv_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                // Back first closes the expansion panel when it is open. Only a second press
                // leaves the screen.
                if (cl_expansion.getVisibility() == View.VISIBLE) cl_expansion.setVisibility(View.GONE);
                else finish();
                break;
            case R.id.img_more:
                cl_expansion.setVisibility(View.VISIBLE);
                break;
            case R.id.img_mx_expansion:
                cl_expansion.setVisibility(View.GONE);
                break;
            case R.id.tv_save:
                Intent intentSetting = new Intent(MXBCPatrolActivity.this, StoreSettingActivity.class);
                intentSetting.putExtra("storeId", storeId);
                startActivity(intentSetting);
                break;
            case R.id.tv_submit:
                Intent intent = new Intent(MXBCPatrolActivity.this, OrderRectificationNoticeActivity.class);
                intent.putExtra("MonitorDevice", (Serializable) monitorDevices);
                intent.putExtra("storeName", storeName);
                intent.putExtra("shopNumber", shopNumber);
                intent.putExtra("storeInfoAddress", storeInfoAddress);
                intent.putExtra("storeId", storeId);
                // The list sent on includes the trailing placeholder. initViews filters it out
                // when the list comes back in.
                intent.putExtra("pictureList", (Serializable) captureAdapter.getData());
                // Both paths finish this screen. With forResult, the intent is returned with
                // result code 10 instead of being started.
                if (forResult) setResult(10, intent);
                else startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the title, camera strip, spacer, counters and submit button, and lets
        // the pager fill the screen with MATCH_PARENT in both directions.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            rl_camera.setVisibility(View.GONE);
            view_seat.setVisibility(View.GONE);
            ViewGroup.LayoutParams paramVideo = viewPager.getLayoutParams();
            paramVideo.height = ViewGroup.LayoutParams.MATCH_PARENT;
            paramVideo.width = ViewGroup.LayoutParams.MATCH_PARENT;
            ll_title.setVisibility(View.GONE);
            tv_submit.setVisibility(View.GONE);
            ll_count.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            view_seat.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams paramVideo = viewPager.getLayoutParams();
            paramVideo.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            paramVideo.width = 0;
            ll_title.setVisibility(View.VISIBLE);
            rl_camera.setVisibility(View.VISIBLE);
            tv_submit.setVisibility(View.VISIBLE);
            ll_count.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onDelete(DeleteDeviceBody deleteDeviceBody) {
        // Devices are matched by serial number against the deleted device's serial.
        for (int i = 0; i < monitorDevices.size(); i++) {
            if (monitorDevices.get(i).getMonitorDeviceSn().equals(deleteDeviceBody.getDeviceSn())) {
                monitorDevices.remove(i);
            }
        }
        // With no devices left there is nothing to show, so the screen closes.
        if (monitorDevices.isEmpty()) {
            finish();
            return;
        }
        // After a deletion, selection returns to the first device, and the pager is rebuilt from
        // the shortened list.
        pagePosition = 0;
        cameraAdapter.setSelectedPosition(0);
        cameraAdapter.setNewData(monitorDevices);
        allCameraAdapter.setSelectedPosition(pagePosition);
        allCameraAdapter.setNewData(monitorDevices);
        initViewPageAdapterData();
    }

    @Override
    public final void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Drops any pending visit-count run so it cannot fire after the activity is gone.
        handler.removeCallbacks(visitCountTask);
        super.onDestroy();
    }

    public final Handler handler = new Handler();

    /**
     * Sends one visit-count request for the current storeId, then removes any further pending runs
     * of itself from the handler.
     */
    public final Runnable visitCountTask = new Runnable() {
        @Override
        public void run() {
            // 添加浏览统计数字
            CollectionBody collectionBody = new CollectionBody(storeId);
            RetrofitManager.instance(true).storeVisitCountAdd(collectionBody).enqueue(new VisitCountCallback());
            handler.removeCallbacks(visitCountTask);
        }
    };

    @Subscribe
    public void onVideoResult(VideoResult result) {
        // The status doubles as the recording flag: true while a recording is in progress, false
        // when it has ended.
        recording = result.getStatus();
        captureAdapter.hasRecording = recording;
        String path = result.getPath();
        // On start, a recording entry tagged with the selected camera's monitor id and display
        // name goes just before the placeholder.
        if (result.getStatus()) {
            //拍摄数据添加录像数据
            CaptureImageBody captureImageBody = new CaptureImageBody(path, cameraAdapter.getItem(cameraAdapter.selectedPosition).getMonitorId(), cameraAdapter.getItem(cameraAdapter.selectedPosition).getDisplayName());
            captureImageBody.setType("mp4");
            captureImageBody.setRecording(true);
            captureAdapter.addData(captureAdapter.getData().size() - 1, captureImageBody);
        } else {
            //获取到路径将其进行刷新到录像条目上
            CaptureImageBody imageBody = captureAdapter.getItem(captureAdapter.getData().size() - 2);
            for (CaptureImageBody item : captureAdapter.getData()) {
                if (item.isRecording()) imageBody = item;
            }
            imageBody.setRecording(false);
            imageBody.setImagePath(path);
        }
        captureAdapter.notifyDataSetChanged();
        // An EvaluationChange event is posted after both start and stop.
        EventBus.getDefault().post(new EvaluationChange());
    }

    @Subscribe
    public void onAutoPicture(CaptureResult result) {
        // Only status "1" adds a capture. Other statuses are ignored.
        if ("1".equals(result.getStatus())) {
            String path = result.getPicUrl();
            CaptureImageBody captureImageBody = new CaptureImageBody(path, cameraAdapter.getItem(cameraAdapter.selectedPosition).getMonitorId(), cameraAdapter.getItem(cameraAdapter.selectedPosition).getDisplayName());
            // An empty type marks the item as a picture, so tapping it opens the image editor
            // rather than the video preview.
            captureImageBody.setType("");
            captureAdapter.addData(captureAdapter.getData().size() - 1, captureImageBody);
            captureAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Creates one fragment per device, chosen by device type. getCount and getItemPosition follow
     * monitorDevices, so after a deletion the pager drops pages whose device is gone.
     */
    public final class PatrolPagerAdapter extends FragmentPagerAdapter {
        public PatrolPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position) {
            PatrolResult.ContentBean.MonitorDeviceDtosBean deviceData = cameraAdapter.getItem(position);
            // Device types are checked in order: "LC" first, then "TP", and anything else gets an
            // HKPatrolFragment.
            if (deviceData.getDeviceType().contains("LC")) {
                DeviceDetailListData.ResponseData.DeviceListBean data = new DeviceDetailListData.ResponseData.DeviceListBean();
                data.deviceId = deviceData.getMonitorDeviceSn();
                data.playToken = "";
                data.name = deviceData.getDisplayName();
                data.reverseStatus = deviceData.getReverseStatus();
                // In this branch an empty channel number becomes 0, while the other branch and
                // DateUtils use 1.
                data.channelNo = TextUtils.isEmpty(cameraAdapter.getItem(position).getChannelNo()) ? 0 : Integer.parseInt(cameraAdapter.getItem(position).getChannelNo());
                return DeviceOnlineMediaPlayFragment.newInstance(data, "2", monitorDevices.get(position));
            } else if (deviceData.getDeviceType().contains("TP")) {
                return TpLinkFragment.newInstance(monitorDevices.get(position).getDeviceIndex(), "2", monitorDevices.get(position).getMonitorDeviceSn(), monitorDevices.get(position));
            } else {
                return HKPatrolFragment.newLivePreviewInstance(cameraAdapter.getItem(position).getMonitorDeviceSn(),
                        cameraAdapter.getItem(position).getHkDeviceCode(), TextUtils.isEmpty(cameraAdapter.getItem(position).getChannelNo()) ? 1 : Integer.parseInt(cameraAdapter.getItem(position).getChannelNo()),
                        monitorDevices.get(position).getReverseStatus(), deviceData.getDeviceType(), monitorDevices.get(position));
            }
        }

        @Override
        public final int getCount() {
            return monitorDevices.size();
        }

        @Override
        public final int getItemPosition(Object object) {
            // Keeps a fragment whose deviceSn is still in the list. It returns POSITION_NONE for
            // any other, so the pager removes it.
            PatrolResult.ContentBean.MonitorDeviceDtosBean device = (PatrolResult.ContentBean.MonitorDeviceDtosBean) ((Fragment) object).getArguments().getSerializable("MonitorDeviceDtosBean");
            for (int i = 0; i < monitorDevices.size(); i++) {
                if (monitorDevices.get(i).getMonitorDeviceSn().equals(device.getMonitorDeviceSn())) {
                    return super.getItemPosition(object);
                }
            }
            return POSITION_NONE;
        }
    }
}
