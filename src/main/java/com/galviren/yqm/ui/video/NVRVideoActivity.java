/*
 * Shows live video for the cameras behind one serial number. initViews reads the "SN" and
 * "storeName" extras and prepares a horizontal camera strip and a flex grid of all cameras.
 * initData and the tv_contact button request the device list with findBySn, and setupPlayers turns
 * the filled monitorDevices list into one player fragment per camera inside the view pager. The
 * strip, the grid and the pager share currentIndex, and the click listeners keep all three on the
 * same position. The activity owns the fragments list and CameraPagerAdapter reads it, so the list
 * must be refilled before a new adapter is set.
 */
package com.galviren.yqm.ui.video;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import callback.FindBySnObserver;

import com.galviren.yqm.R;
import com.galviren.yqm.adapter.AllCameraAdapter;
import com.galviren.yqm.adapter.CameraAdapter;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.PatrolResult;
import com.galviren.yqm.tools.DateUtils;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.ui.fragment.DeviceOnlineMediaPlayFragment;
import com.galviren.yqm.ui.fragment.HKPatrolFragment;
import com.galviren.yqm.ui.fragment.TpLinkFragment;
import com.galviren.yqm.view.WrapContentHeightViewPager;
import com.common.openapi.entity.DeviceDetailListData;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;

public class NVRVideoActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rl_camera)
    RecyclerView rl_camera;
    @BindView(R.id.view_seat)
    View view_seat;
    @BindView(R.id.left_seat)
    View left_seat;
    @BindView(R.id.right_seat)
    View right_seat;
    @BindView(R.id.viewPager)
    WrapContentHeightViewPager viewPager;
    @BindView(R.id.ll_title)
    LinearLayout ll_title;
    @BindView(R.id.tv_contact)
    TextView tv_contact;
    @BindView(R.id.cl_empty)
    ConstraintLayout cl_empty;
    @BindView(R.id.tv_completion)
    Button tv_completion;
    @BindView(R.id.img_setting)
    ImageView img_setting;
    @BindView(R.id.rl_all_camera)
    RecyclerView rl_all_camera;
    @BindView(R.id.cl_expansion)
    ConstraintLayout cl_expansion;

    /**
     * Read from the "SN" extra in initViews and passed unchanged to every findBySn request.
     */
    public String sn;
    public CameraAdapter cameraAdapter;
    public AllCameraAdapter allCameraAdapter;
    public String storeName;
    /**
     * Pages of the pager, one per entry of monitorDevices and in the same order; setupPlayers
     * clears and rebuilds it, and CameraPagerAdapter reads it.
     */
    public final ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Position shared by the strip, the grid and the pager; setupPlayers resets it to 0 whenever
     * the players are rebuilt.
     */
    public int currentIndex = 0;
    /**
     * setupPlayers reads this list, but nothing in this class adds to it, so it must be filled
     * before that call.
     */
    public final ArrayList<PatrolResult.ContentBean.MonitorDeviceDtosBean> monitorDevices =
            new ArrayList<>();


    @Override
    public final int getLayoutId() {
        return R.layout.nvr_video_activity;
    }

    @Override
    public final void initViews() {
        // Set before anything else so the static playback type is in place for the fragments built
        // later; the same "2" is also passed directly to DeviceOnlineMediaPlayFragment and
        // TpLinkFragment.
        DateUtils.workMode = "2";
        // Every view field stays null until this bind, so it must come before the first view
        // access below.
        ButterKnife.bind(this);
        sn = getIntent().getStringExtra("SN");
        tv_contact.setText(R.string.expansion);
        img_setting.setVisibility(View.GONE);
        rl_camera.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        cameraAdapter = new CameraAdapter();
        rl_camera.setAdapter(cameraAdapter);
        // The strip's width is 0 until it has been laid out, so it is read in a posted task. A 900
        // px strip gives 300 px items, three visible at once; 1000 px gives 333 px after integer
        // division.
        rl_camera.post(() -> {
            int width = rl_camera.getWidth();
            cameraAdapter.setItemWidth(width / 3);
        });

        rl_all_camera.setLayoutManager(new FlexboxLayoutManager(this));
        // currentIndex is still 0 here, so the grid starts with the first camera selected.
        allCameraAdapter = new AllCameraAdapter(currentIndex);
        rl_all_camera.setAdapter(allCameraAdapter);

        storeName = getIntent().getStringExtra("storeName");
        tv_title.setText(storeName);

    }

    @Override
    public final void initData() {
        // The loading indicator appears before the request. The observer receives this activity,
        // which is its only link from the response back to this screen.
        showLoading();
        RetrofitManager.instance(true).findBySn(sn).enqueue(new FindBySnObserver(this));
    }

    @Override
    public final void initListeners() {
        // Uses both adapters, so this must run after initViews. A tap on the already selected
        // camera returns early, so the pager does not switch. Any other tap moves both lists,
        // currentIndex and the pager to the tapped position together.
        cameraAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (position == cameraAdapter.selectedPosition) {
                return;
            }
            cameraAdapter.setSelectedPosition(position);
            allCameraAdapter.setSelectedPosition(position);
            currentIndex = position;
            viewPager.setCurrentItem(position);
        });

        allCameraAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Compares against the strip's selection, which both listeners keep equal to the
            // grid's. On a repeat tap the early return also skips hiding the grid panel.
            if (position == cameraAdapter.selectedPosition) {
                return;
            }
            cameraAdapter.setSelectedPosition(position);
            allCameraAdapter.setSelectedPosition(position);
            currentIndex = position;
            viewPager.setCurrentItem(position);
            // Choosing a camera from the grid closes the panel that holds it, so the chosen video
            // is visible.
            cl_expansion.setVisibility(View.GONE);
        });
    }

    /** Sets up the camera lists, one player page per monitor device and the current device info. */
    public static void setupPlayers(NVRVideoActivity activity) {

        // With no cameras, only the empty view is shown and the pager keeps whatever adapter it
        // already had.
        if (!activity.monitorDevices.isEmpty()) {
            activity.cl_empty.setVisibility(View.GONE);
            activity.cameraAdapter.setData(activity.monitorDevices);
            activity.currentIndex = 0;
            activity.cameraAdapter.setSelectedPosition(0);

            activity.allCameraAdapter.setData(activity.monitorDevices);
            activity.allCameraAdapter.setSelectedPosition(activity.currentIndex);

            // Cleared in place rather than replaced, because CameraPagerAdapter reads the
            // activity's own list.
            final ArrayList<Fragment> fragments = activity.fragments;
            fragments.clear();
            for (int i = 0; i < activity.monitorDevices.size(); i++) {
                // Picks the player by substrings of the device type, checked in order: "HK" or
                // "YSY" first, then "LC", and every other type goes to TpLinkFragment. A type
                // containing both "HK" and "LC" therefore gets HKPatrolFragment. getDeviceType
                // must not return null.
                if (activity.monitorDevices.get(i).getDeviceType().indexOf("HK") != -1 || activity.monitorDevices.get(i).getDeviceType().indexOf("YSY") != -1) {
                    // The serial, code and channel are read through the adapter at position i,
                    // which setData filled from the same monitorDevices list. An empty channel
                    // defaults to 1, "3" gives channel 3, and a non-numeric value throws
                    // NumberFormatException.
                    HKPatrolFragment fragment = HKPatrolFragment.newLivePreviewInstance
                            (activity.cameraAdapter.getItem(i).getMonitorDeviceSn(),
                                    activity.cameraAdapter.getItem(i).getHkDeviceCode(),
                                    TextUtils.isEmpty(activity.cameraAdapter.getItem(i).getChannelNo()) ? 1 : Integer.parseInt(activity.cameraAdapter.getItem(i).getChannelNo()),
                                    activity.monitorDevices.get(i).getReverseStatus(),
                                    activity.monitorDevices.get(i).getDeviceType(),
                                    activity.monitorDevices.get(i));
                    fragments.add(fragment);
                } else if(activity.monitorDevices.get(i).getDeviceType().indexOf("LC") != -1) {
                    // Builds the entry the player expects from the monitor device, stores it on
                    // that device, and hands it over through getData.
                    DeviceDetailListData.ResponseData.DeviceListBean deviceListBean = new DeviceDetailListData.ResponseData.DeviceListBean();
                    deviceListBean.deviceId = activity.monitorDevices.get(i).getMonitorDeviceSn();
                    deviceListBean.playToken = "";
                    deviceListBean.name = activity.monitorDevices.get(i).getDisplayName();
                    deviceListBean.reverseStatus = activity.monitorDevices.get(i).getReverseStatus();
                    // Unlike the other branches, an empty channel number defaults to 0 here.
                    deviceListBean.channelNo = TextUtils.isEmpty(activity.cameraAdapter.getItem(i).getChannelNo()) ?
                            0 : Integer.parseInt(activity.cameraAdapter.getItem(i).getChannelNo());
                    activity.monitorDevices.get(i).setData(deviceListBean);
                    DeviceOnlineMediaPlayFragment fragment = DeviceOnlineMediaPlayFragment.newInstance(
                            activity.monitorDevices.get(i).getData(),"2",
                            activity.monitorDevices.get(i));
                    fragments.add(fragment);
                }else {
                    TpLinkFragment fragment = TpLinkFragment.
                            newInstance(activity.monitorDevices.get(i).getDeviceIndex(), "2",
                                    activity.monitorDevices.get(i).getMonitorDeviceSn(),
                                    activity.monitorDevices.get(i));
                    fragments.add(fragment);
                }
            }

            // Publishes the selected camera to static fields in DateUtils; it is always position 0
            // at this point. The title is the store name directly followed by the display name, so
            // "Store A" and "Gate" give "Store AGate".
            DateUtils.monitorId = activity.cameraAdapter.getItem(activity.cameraAdapter.selectedPosition).getMonitorId();
            DateUtils.deviceName = activity.storeName + activity.cameraAdapter.getItem(activity.cameraAdapter.selectedPosition).getDisplayName();
            DateUtils.storeInfoId = "" + activity.cameraAdapter.getItem(activity.cameraAdapter.selectedPosition).getStoreInfoId();
            DateUtils.storeName = activity.storeName;
            // An empty channel defaults to 1, as in the HK branch.
            DateUtils.channelNo = TextUtils.isEmpty(activity.cameraAdapter.getItem(activity.cameraAdapter.selectedPosition).getChannelNo()) ?
                    1 : Integer.parseInt(activity.cameraAdapter.getItem(activity.cameraAdapter.selectedPosition).getChannelNo());

            // offscreen page limit equals the number of players so every page stays alive
            activity.viewPager.setOffscreenPageLimit(fragments.size());
            // Created through activity.new because it is an inner class that reads that activity's
            // fragments list.
            CameraPagerAdapter pagerAdapter =
                    activity.new CameraPagerAdapter(activity.getSupportFragmentManager());
            activity.viewPager.setAdapter(pagerAdapter);
            // currentIndex was just reset to 0, so the first camera's page is shown.
            activity.viewPager.setCurrentItem(activity.currentIndex);
            activity.viewPager.addOnPageChangeListener(new PageChangeListener(activity));
        } else {
            activity.cl_empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Serves pages straight from the outer fragments list, so getCount always matches that list's
     * current size.
     */
    public final class CameraPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
        public CameraPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public @NonNull
        Fragment getItem(int position) {
            // Returns the instance built in setupPlayers; no fragment is created here.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE reports every page as changed, so after a data change the pager drops
            // its old pages instead of keeping them by position.
            return POSITION_NONE;
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the title, the camera strip, the seat views and the completion button,
        // and stretches the pager to MATCH_PARENT in both directions.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rl_camera.setVisibility(View.GONE);
            view_seat.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            ll_title.setVisibility(View.GONE);
            left_seat.setVisibility(View.GONE);
            right_seat.setVisibility(View.GONE);
            tv_completion.setVisibility(View.GONE);
        } else {
            // Undoes the landscape layout: every view hidden above is shown again, and the pager's
            // size goes back to a 0 width and a wrapped height.
            view_seat.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = 0;
            ll_title.setVisibility(View.VISIBLE);
            rl_camera.setVisibility(View.VISIBLE);
            left_seat.setVisibility(View.VISIBLE);
            right_seat.setVisibility(View.VISIBLE);
            tv_completion.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.tv_contact, R.id.tv_completion, R.id.ll_back, R.id.img_close_expansion,
            R.id.img_open_expansion})
    public void onClick(View view) {
        // tv_contact repeats the initial lookup, and the two expansion icons open or close the
        // camera grid.
        switch (view.getId()) {
            case R.id.tv_contact: {
                showLoading();
                RetrofitManager.instance(true).findBySn(sn).enqueue(new FindBySnObserver(this));
                break;
            }
            case R.id.img_open_expansion:
                cl_expansion.setVisibility(View.VISIBLE);
                break;
            case R.id.img_close_expansion:
                cl_expansion.setVisibility(View.GONE);
                break;
            case R.id.tv_completion:
            case R.id.ll_back:
                // Back and the completion button first close an open camera grid. Only a press
                // while the grid is hidden finishes the activity.
                if (cl_expansion.getVisibility() == View.VISIBLE) {
                    cl_expansion.setVisibility(View.GONE);
                } else {
                    finish();
                }
                break;
        }
    }
}
