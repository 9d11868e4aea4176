/*
 * Shows one store's details and action shortcuts, starting from the store object passed in the
 * "DATA" extra, and then reloads that store from the server once the device location is known.
 * initViews reads the extra and starts location. initData builds permission-gated tab pages and
 * their titles and binds the header through bindStoreInfo. The location callbacks then request
 * fresh data, replace storeInfo and call bindStoreInfo again. Pull-to-refresh repeats the location
 * step and broadcasts a RefreshEvent. The click handlers and bindStoreInfo all read the shared
 * storeInfo field, so they assume it is set.
 */
package com.galviren.yqm.ui.store;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.adapter.ChildScrollUpCallback;
import com.galviren.yqm.adapter.MenuPagerAdapter;
import com.galviren.yqm.adapter.StoreMenuAdapter;
import com.galviren.yqm.adapter.StoreTitleAdapter;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.CertStoreBody;
import com.galviren.yqm.net.body.PatrolBody;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.DeviceLocationResult;
import com.galviren.yqm.net.result.DictDetailResult;
import com.galviren.yqm.net.result.PatrolResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.LocationHelper;
import com.galviren.yqm.tools.PermissionHelper;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.ui.certificate.CertDetailActivity;
import com.galviren.yqm.view.IndicatorView;
import com.google.android.material.appbar.AppBarLayout;
import com.mm.android.deviceaddmodule.R;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

import java.util.ArrayList;

import dialog.ConfirmDialog;
import dialog.DeviceLocationPopup;
import dialogs.LoadingDialog;

import event.RefreshEvent;

import kotlin.Pair;

import listener.MenuSelectListener;

import org.greenrobot.eventbus.EventBus;

import status.StoreStatusUtils;

/**
 * 门店信息
 */
public class StoreInformationActivity extends  BaseActivity implements LocationHelper.LocationListener {

    @BindView(R.id.ab_layout)
    AppBarLayout ab_layout;

    @BindView(R.id.preview_pager)
    ViewPager preview_pager;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_month)
    TextView tv_month;

    @BindView(R.id.rl_title)
    RecyclerView rl_title;

    @BindView(R.id.rl_menu)
    RecyclerView rl_menu;

    @BindView(R.id.indocator)
    IndicatorView indocator;

    @BindView(R.id.tv_status)
    TextView tv_status;

    @BindView(R.id.tv_time)
    TextView tv_time;

    @BindView(R.id.tv_device_name)
    TextView tv_device_name;

    @BindView(R.id.tv_location)
    TextView tv_location;

    @BindView(R.id.cdrl)
    CoordinatorLayout cdrl;

    @BindView(R.id.qprl)
    QMUIPullRefreshLayout qprl;

    @BindView(R.id.ll_info)
    LinearLayout ll_info;

    @BindView(R.id.img_collection)
    ImageView img_collection;

    @BindView(R.id.tv_navigation_distance)
    TextView tv_navigation_distance;

    /**
     * Current store shown on screen; it starts as the intent extra and is replaced by the first
     * item of a successful location-based reload.
     */
    public PatrolResult.ContentBean storeInfo;
    public StorePatrolTaskFragment patrolTaskFragment;
    public DataStatisticsFragment statisticsFragment;
    /**
     * Kept index-aligned with titleItems: every permission block in initData adds to both lists,
     * so title position i always maps to pager page i.
     */
    public final ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * The value of each title is empty except for the statistics tab, whose value "PASM02000002"
     * is what updateMonthVisibility looks for.
     */
    public final ArrayList<DeviceLocationResult.DataBean> titleItems = new ArrayList<>();
    public final StoreTitleAdapter titleAdapter = new StoreTitleAdapter();
    public final StoreMenuAdapter menuAdapter = new StoreMenuAdapter(0);
    /**
     * Each pair holds a button permission code and whether that action is enabled; bindStoreInfo
     * rebuilds the list on every bind.
     */
    public final ArrayList<Pair<String, Boolean>> menuEntries = new ArrayList<>();
    public LoadingDialog progressDialog;
    public PermissionHelper helper;
    public DeviceLocationPopup moreDialog;
    /**
     * Options for the more-actions popup with values "0" to "3"; only the first is flagged true,
     * matching the initial statisticsType of "0".
     */
    public final ArrayList<DictDetailResult.ContentBean> dictItems = new ArrayList<>();
    public String statisticsType = "0";
    public boolean autoRefresh = true;

    @Override
    public final int getLayoutId() {
        return R.layout.store_act;
    }

    @Override
    public final void initViews() {
        // Must run before any bound view field is touched, since every @BindView field stays null
        // until then.
        ButterKnife.bind(this);
        storeInfo = (PatrolResult.ContentBean) getIntent().getSerializableExtra("DATA");
        tv_title.setText(R.string.store_info_title);
        helper = new PermissionHelper(this);

        // The outcome arrives through this activity's listener callbacks, onLocationChanged or
        // onLocationFailed.
        LocationHelper.getInstance(this).startLocation(this);
        // A pull restarts location, which in turn triggers the server reload, and also posts a
        // RefreshEvent on the default EventBus.
        qprl.setOnPullListener(new QMUIPullRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh() {
                LocationHelper.getInstance(StoreInformationActivity.this).startLocation(StoreInformationActivity.this);
                EventBus.getDefault().post(new RefreshEvent());
            }

            @Override
            public void onMoveTarget(int offset) {
            }

            @Override
            public void onMoveRefreshView(int offset) {
            }
        });
        qprl.setChildScrollUpCallback(new ChildScrollUpCallback(6, this));

        // A null outline provider makes the app bar cast no elevation shadow, while the
        // coordinator layout uses its view bounds as its outline.
        ab_layout.setOutlineProvider(null);
        cdrl.setOutlineProvider(ViewOutlineProvider.BOUNDS);
    }

    @Override
    public final void initData() {
        // Without a store nothing is built, so the pager and title strip stay empty.
        if (storeInfo == null) {
            return;
        }
        bindStoreInfo();
        fragments.clear();
        titleItems.clear();

        // The order of these permission checks decides tab order, and each block adds one page and
        // one title. For example, if only MASI0201 and PASM02000002 are granted, the titles are
        // [patrol, statistics], and selecting position 1 shows tv_month.
        if (AppConfig.hasPermission("MASI0201")) {
            patrolTaskFragment = new StorePatrolTaskFragment(storeInfo.getStoreId(), storeInfo.getStoreName(), storeInfo.getStoreInfoAddress(), storeInfo.getShopNumber(), storeInfo);
            fragments.add(patrolTaskFragment);
            titleItems.add(new DeviceLocationResult.DataBean(getString(R.string.patrol_task_title), ""));
            tv_month.setVisibility(View.GONE);
        }

        if (AppConfig.hasPermission("PASM02000001")) {
            fragments.add(new ProgressManagementFragment(storeInfo.getStoreId(), storeInfo.getStoreName()));
            titleItems.add(new DeviceLocationResult.DataBean(getString(R.string.store_tab_progress), ""));
            tv_month.setVisibility(View.GONE);
        }
        if (AppConfig.hasPermission("PASM02000002")) {
            statisticsFragment = new DataStatisticsFragment(storeInfo.getStoreId(), statisticsType);
            fragments.add(statisticsFragment);
            titleItems.add(new DeviceLocationResult.DataBean(getString(R.string.store_tab_statistics), "PASM02000002"));
        }
        if (AppConfig.hasPermission("PASM02000003")) {
            fragments.add(new StoreDeviceFragment(storeInfo));
            titleItems.add(new DeviceLocationResult.DataBean(getString(R.string.store_tab_device), ""));
        }
        if (AppConfig.hasPermission("PASM02000004")) {
            // The shop number is passed under the argument key "storeName", alongside the store
            // id.
            Fragment fragment = new StoreRecordsFragment();
            Bundle args = new Bundle();
            args.putString("storeName", storeInfo.getShopNumber());
            args.putString("storeInfoId", storeInfo.getStoreId());
            fragment.setArguments(args);
            fragments.add(fragment);
            titleItems.add(new DeviceLocationResult.DataBean(getString(R.string.store_tab_records), ""));
        }

        ll_info.setVisibility(AppConfig.hasPermission("MASM0300") ? View.VISIBLE : View.GONE);

        rl_title.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rl_title.setAdapter(titleAdapter);
        titleAdapter.setNewData(titleItems);
        // Highlights the first title so the strip agrees with setCurrentItem(0) below.
        if (titleItems != null && !titleItems.isEmpty()) {
            titleAdapter.selectedPosition = 0;
            titleAdapter.notifyDataSetChanged();
        }

        LinearLayoutManager menuManager = (LinearLayoutManager) rl_menu.getLayoutManager();
        rl_menu.setLayoutManager(menuManager);
        rl_menu.setAdapter(menuAdapter);

        // Uses the page count as the limit, so the ViewPager keeps every page alive and switching
        // tabs does not recreate them.
        preview_pager.setOffscreenPageLimit(fragments.size());
        preview_pager.setAdapter(new MenuPagerAdapter(getSupportFragmentManager(), fragments));
        preview_pager.setCurrentItem(0);
        preview_pager.addOnPageChangeListener(new PageChangeListener(this));

        dictItems.add(new DictDetailResult.ContentBean(getString(R.string.store_period_today), "0", true));
        dictItems.add(new DictDetailResult.ContentBean(getString(R.string.store_period_last_month), "1", false));
        dictItems.add(new DictDetailResult.ContentBean(getString(R.string.store_period_yesterday), "2", false));
        dictItems.add(new DictDetailResult.ContentBean(getString(R.string.store_period_week), "3", false));
    }

    /**
     * Shows msg in a confirm dialog with a single button.
     */
    public final void showMessageDialog(String msg) {
        ConfirmDialog confirmDialog = new ConfirmDialog(StoreInformationActivity.this);
        confirmDialog.setMessage(msg);
        confirmDialog.setButtonText(getString(R.string.got_it));
        confirmDialog.show();
    }

    @Override
    public final void initListeners() {
        ab_layout.addOnOffsetChangedListener(new AppBarOffsetListener(this));

        // A title tap moves the highlight, switches to the matching page and toggles tv_month;
        // this relies on the index alignment of titleItems and fragments.
        titleAdapter.setOnItemClickListener((adapter, view, position) -> {
            titleAdapter.selectedPosition = position;
            titleAdapter.notifyDataSetChanged();
            preview_pager.setCurrentItem(position);
            updateMonthVisibility(this, position);
        });

        menuAdapter.setOnItemClickListener(new MenuSelectListener(this));
    }

    @OnClick({R.id.btn_back, R.id.tv_month, R.id.tv_navigation, R.id.tv_navigation_distance, R.id.btn_file, R.id.btn_match, R.id.img_collection, R.id.ll_info})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            finish();

        } else if (id == R.id.tv_month) {
            // The popup is created once and reused. Its listener is reassigned on each open, and
            // its adapter is attached and filled with dictItems after show().
            if (moreDialog == null) {
                moreDialog = new DeviceLocationPopup(this);
            }
            moreDialog.selectCallback = new PeriodSelectCallback(this);
            moreDialog.show();
            moreDialog.recyclerView.setAdapter(moreDialog.adapter);
            moreDialog.adapter.setData(dictItems);
        } else if (id == R.id.tv_navigation_distance || id == R.id.tv_navigation) {
            // When the store address equals this string resource, a toast is shown and no
            // navigation starts; otherwise the whole store object is passed to NavigationActivity.
            String address = getString(R.string.patrol_store_failed);
            if (address.equals(storeInfo.getStoreInfoAddress())) {
                toast(getString(R.string.patrol_store_failed));
                return;
            }
            Intent intent = new Intent(this, NavigationActivity.class);
            intent.putExtra("contentBean", storeInfo);
            startActivity(intent);

        } else if (id == R.id.btn_file) {
            // Only the id, name and shop number are copied into the body sent to the certificate
            // screen.
            CertStoreBody contentBean = new CertStoreBody();
            contentBean.setStoreId(storeInfo.getStoreId());
            contentBean.setStoreName(storeInfo.getStoreName());
            contentBean.setShopNumber(storeInfo.getShopNumber());
            Intent content = new Intent(this, CertDetailActivity.class);
            content.putExtra("DATA", contentBean);
            startActivity(content);

        } else if (id == R.id.btn_match) {
            // The loading dialog stays up until ServerTimeCallback handles the manager lookup for
            // this store id.
            showLoading();
            RetrofitManager.instance(true)
                    .listShopManagerByStoreId(storeInfo.getStoreId())
                    .enqueue(new ShopManagerCallback(this));

        } else if (id == R.id.img_collection) {
            // An isCollected value of "0" means not collected, matching the icon choice in
            // bindStoreInfo, so the tap adds a collection. Any other value deletes the collection.
            if ("0".equals(storeInfo.getIsCollected())) {
                showLoading();
                PatrolBody patrolBody = new PatrolBody(storeInfo.getStoreId());
                RetrofitManager.instance(true)
                        .storeCollections(patrolBody)
                        .enqueue(new CollectCallback(this));
                return;
            }
            showLoading();
            RetrofitManager.instance(true)
                    .deleteCollections(storeInfo.getStoreId())
                    .enqueue(new CancelCollectCallback(this));

        } else if (id == R.id.ll_info) {
            Intent edit = new Intent(this, StoreInfoEditActivity.class);
            edit.putExtra("StoreId", storeInfo.getStoreId());
            startActivity(edit);
        }
    }

    /**
     * Shows the indicator only when the menu overflows. With 6 entries and last fully visible
     * position 3, the check 3 < 5 shows it; when position 5 is visible, it is hidden. An empty
     * list always hides it, because the isEmpty check fails.
     */
    public static void updateIndicator(StoreInformationActivity activity, LinearLayoutManager menuManager) {
        int lastCompletelyVisibleItem = menuManager.findLastCompletelyVisibleItemPosition();
        if (lastCompletelyVisibleItem < activity.menuEntries.size() - 1 && !activity.menuEntries.isEmpty()) {
            activity.indocator.attachToRecyclerView(activity.rl_menu);
            activity.indocator.setVisibility(View.VISIBLE);
        } else {
            activity.indocator.setVisibility(View.GONE);
        }
    }

    /**
     * currentItem must be a valid titleItems index. Only the statistics title makes tv_month
     * visible.
     */
    public static void updateMonthVisibility(StoreInformationActivity activity, int currentItem) {
        DeviceLocationResult.DataBean title = activity.titleItems.get(currentItem);
        int visibility = "PASM02000002".equals(title.getValue()) ? View.VISIBLE : View.GONE;
        activity.tv_month.setVisibility(visibility);
    }

    /**
     * Called from initData and after every successful reload. It creates a fresh layout manager
     * each time, so the posted updateIndicator measures the manager that is actually attached.
     */
    public final void bindStoreInfo() {
        tv_device_name.setText(storeInfo.getStoreName() + String.format(getString(R.string.count_format), storeInfo.getShopNumber()));
        // If the address is either literal string, tv_location is left unchanged, keeping any
        // earlier text. The address is assumed to be non-null here.
        if (!storeInfo.getStoreInfoAddress().equals("暂无门店信息") && !storeInfo.getStoreInfoAddress().equals("暂无定位信息")) {
            tv_location.setText(storeInfo.getStoreInfoAddress());
        }
        int imageResId = "0".equals(storeInfo.getIsCollected()) ? R.drawable.ic_not_collection : R.drawable.ic_collection;
        img_collection.setImageResource(imageResId);
        tv_status.setText(StoreStatusUtils.getStatusText(storeInfo.getStoreStatus()));
        tv_status.setTextColor(getColor(StoreStatusUtils.getStatusColor(storeInfo.getStoreStatus())));
        tv_status.setBackgroundResource(StoreStatusUtils.getStatusBackground(storeInfo.getStoreStatus()));
        // Hours are shown as "start-end" only when both values are non-empty; otherwise the
        // previous text remains.
        if (!TextUtils.isEmpty(storeInfo.getBusinessStartTime()) && !TextUtils.isEmpty(storeInfo.getBusinessEndTime())) {
            tv_time.setText(storeInfo.getBusinessStartTime() + "-" + storeInfo.getBusinessEndTime());
        }
        menuEntries.clear();
        LinearLayoutManager menuManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rl_menu.setLayoutManager(menuManager);
        rl_menu.setAdapter(menuAdapter);
        boolean show = true;
        // A null distance leaves show true and the distance label untouched. For a non-empty
        // distance, Float.valueOf parses it, so a non-numeric string throws NumberFormatException.
        // For example, with a limit of 500, a distance of "800" sets show to false.
        if (storeInfo.getDistance() != null) {
            tv_navigation_distance.setVisibility(View.VISIBLE);
            tv_navigation_distance.setText(getString(R.string.position_navigation_distance, storeInfo.getDistance()));
            // Navigation and check-in are disabled when the store is farther than the configured limit
            if (!TextUtils.isEmpty(storeInfo.getDistance()) && Float.valueOf(storeInfo.getDistance()) > AppConfig.maxStoreDistance)
                show = false;
        }
        // Entries keep this fixed order. Only MASI0103 and MASI0104 take the distance-based flag;
        // all the others are always enabled.
        if (AppConfig.hasPermission("MASI0101"))
            menuEntries.add(new Pair<>("MASI0101", true));
        if (AppConfig.hasPermission("MASI0102"))
            menuEntries.add(new Pair<>("MASI0102", true));
        if (AppConfig.hasPermission("MASI0103"))
            menuEntries.add(new Pair<>("MASI0103", show));
        if (AppConfig.hasPermission("MASI0104"))
            menuEntries.add(new Pair<>("MASI0104", show));
        if (AppConfig.hasPermission("MASI0105"))
            menuEntries.add(new Pair<>("MASI0105", true));
        if (AppConfig.hasPermission("MARD0101"))
            menuEntries.add(new Pair<>("MARD0101", true));
        menuAdapter.setNewData(menuEntries);
        // 等待列表布局完成后再决定是否显示指示器
        rl_menu.post(() -> updateIndicator(this, menuManager));
    }

    /**
     * Ends both the loading dialog and the pull-to-refresh spinner so the screen does not stay
     * busy after a failure.
     */
    @Override
    public final void onLocationFailed() {
        toast(getString(R.string.location_failed));

        dismissLoading();
        qprl.finishRefresh();
    }

    /**
     * The pull spinner stops at once, and the loading dialog covers the request instead. The store
     * id comes from the "store_id" extra, not from storeInfo, and the coordinates are sent as
     * longitude first, then latitude, as strings.
     */
    @Override
    public final void onLocationChanged(double lon, double lat, String addr, String country) {
        showLoading();
        qprl.finishRefresh();

        String storeUid = getIntent().getStringExtra("store_id");

        LocationHelper.getInstance(this);
        RetrofitManager.instance(true)
                .monitorDeviceV2(storeUid, lon + "", lat + "", "1")
                .enqueue(new RetrofitManager.SimpleCallback<BaseCodeResult<PatrolResult>>() {
                    @Override
                    public final void onResponseFailure(String msg) {
                        dismissLoading();
                        super.onResponseFailure(msg);
                        toast(TextUtils.isEmpty(msg) ? getString(R.string.request_failed) : msg);
                    }

                    @Override
                    public final void onResponseSuccess(BaseCodeResult<PatrolResult> result) {
                        dismissLoading();
                        // Only a successful result with a non-empty content list replaces the
                        // store, and the first element is used. Any other result shows the server
                        // message, or a fallback string when it is empty.
                        if (result.isSuccess() && result.getData() != null
                                && result.getData().getContent() != null
                                && !result.getData().getContent().isEmpty()) {
                            storeInfo = result.getData().getContent().get(0);
                            if (storeInfo != null) {
                                // The patrol tab is handed the new object before the header is
                                // rebound. The other tabs keep the store reference they were built
                                // with.
                                if (patrolTaskFragment != null) {
                                    patrolTaskFragment.patrolContent = storeInfo;
                                }
                                bindStoreInfo();
                            }
                        } else
                            toast(TextUtils.isEmpty(result.getMessage()) ? getString(R.string.patrol_store_failed) : result.getMessage());
                    }
                });
    }
}
