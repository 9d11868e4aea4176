/*
 * Shows one store's monitoring devices in a two-column grid and opens PatrolActivity for a tapped
 * device. The store record comes in through the constructor (kept in the arguments too, for a
 * fragment the system recreates from saved state) and fills the adapter in initViews,
 * which has to run before initListeners because the tap listener is attached to the adapter
 * created there. The refresh button, or an onRefresh call while needsRefresh is true, runs
 * syncDevices. syncDevices asks the server to sync the store's devices and, on success, requests
 * the device list again through ListMonitorCallback. onVisible and onInvisible register and
 * unregister the fragment with hf.c_2.b() and update needsRefresh.
 */
package com.galviren.yqm.ui.store;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.EventBus;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseFragment;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.adapter.AllCameraAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.SyncStoreDeviceBody;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.PatrolResult;
import com.galviren.yqm.tools.ListUtils;
import com.galviren.yqm.ui.video.PatrolActivity;
import com.mm.android.deviceaddmodule.R;

import event.RefreshEvent;
import common.AppConstants;

import java.io.Serializable;
import java.util.ArrayList;

public class StoreDeviceFragment extends BaseFragment {
    /**
     * Leaves store null; initViews then takes it from the arguments, which the other constructor
     * fills, so a fragment the system recreates from saved state has it.
     */
    public StoreDeviceFragment() {
    }

    public StoreDeviceFragment(PatrolResult.ContentBean bean) {
        store = bean;
        Bundle args = new Bundle();
        args.putSerializable("store", bean);
        setArguments(args);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_store_device;
    }

    @BindView(R.id.rl_device)
    RecyclerView rl_device;
    public AllCameraAdapter deviceAdapter;

    /**
     * Gates onRefresh. It stays false until onVisible copies the base class's visibleToUser flag
     * into it.
     */
    public boolean needsRefresh = false;

    // 门店信息
    public PatrolResult.ContentBean store;

    @Override
    public final void initViews() {
        super.initViews();
        ButterKnife.bind(this, rootView);
        if (store == null) {
            store = (PatrolResult.ContentBean) getArguments().getSerializable("store");
        }
        // Span count 2 lays the device cards out two per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        rl_device.setLayoutManager(layoutManager);
        deviceAdapter = new AllCameraAdapter(-1);
        rl_device.setAdapter(deviceAdapter);
        // The adapter shows this view when it holds no items. That is the case whenever the
        // store's device list is null or empty, because the list is then never handed to the
        // adapter.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.empty_view, null);
        deviceAdapter.setEmptyView(inflate);
        // Only a non-empty device list reaches the adapter; otherwise the grid keeps the empty
        // view.
        if (store.getMonitorDeviceDtos() != null && !store.getMonitorDeviceDtos().isEmpty()) {
            deviceAdapter.setNewData(store.getMonitorDeviceDtos());
        }
    }

    @Override
    public final void initListeners() {
        // Handles a tap on a device card, using the device list in store rather than anything read
        // back from the adapter.
        deviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Taps that AppConstants.isFastClick reports as too quick are dropped, so one
                // burst of taps can't start PatrolActivity several times.
                if (AppConstants.isFastClick()) {
                    return;
                }
                PatrolResult.ContentBean bean = store;
                if (bean.getMonitorDeviceDtos() != null && !bean.getMonitorDeviceDtos().isEmpty()) {
                    // Collects one device type per device. If ListUtils.hasItems rejects this
                    // list, a device-initialisation toast is shown and nothing opens.
                    ArrayList list = new ArrayList<>();
                    for (int i1 = 0; i1 < bean.getMonitorDeviceDtos().size(); i1++) {
                        list.add(bean.getMonitorDeviceDtos().get(i1)
                                .getDeviceType());
                    }
                    if (!ListUtils.hasItems(list)) {
                        Toast.makeText(getContext(), R.string.yqm_device_initialization, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    TextUtils.isEmpty(bean.getCoverImageUrl());
                    // PatrolActivity receives the whole device list plus the store's name, address
                    // and id, not just the tapped device.
                    Intent intent = new Intent(getContext(), PatrolActivity.class);
                    intent.putExtra("MonitorDevice", (Serializable) bean.getMonitorDeviceDtos());
                    intent.putExtra("storeName", bean.getStoreName()); // 名称
                    intent.putExtra("storeInfoAddress", bean.getStoreInfoAddress());
                    intent.putExtra("storeId", bean.getStoreId());
                    // The adapter was filled from the same list, so the tapped index lines up with
                    // MonitorDevice. With three devices, a tap on the third card sends position 2.
                    intent.putExtra("position", i);
                    startActivity(intent);
                } else {
                    // A store without devices gets a toast and no navigation.
                    Toast.makeText(getContext(), R.string.store_no_device, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public final void onVisible() {
        // Every time the fragment becomes visible it is registered through j, but only when e
        // reports that it isn't already registered.
        needsRefresh = visibleToUser;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public final void onInvisible() {
        // On hiding, needsRefresh is set from !hidden, and l runs only when e reports the fragment
        // as registered.
        needsRefresh = !isHidden();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @OnClick({R.id.btn_refresh})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_refresh:
                syncDevices();
                break;
        }
    }

    @Subscribe
    public void onRefresh(RefreshEvent event) {
        // While needsRefresh is false, events are ignored and no sync request is sent.
        if (!needsRefresh) return;
        syncDevices();
    }

    /**
     * Sends the store id to syncStoreDevice with a loading indicator shown. A failure dismisses
     * the indicator after the base callback has handled the message.
     */
    public final void syncDevices() {
        showLoading();
        RetrofitManager.instance(true).syncStoreDevice(new SyncStoreDeviceBody(store.getStoreId()))
                .enqueue(new RetrofitManager.SimpleCallback() {
                    @Override
                    public final void onResponseFailure(String msg) {
                        super.onResponseFailure(msg);
                        dismissLoading();
                    }

                    @Override
                    public final void onResponseSuccess(Object result) {
                        // Loading is always dismissed; only a result whose isSuccess is true
                        // re-requests the device list and shows the toast, any other shows the
                        // server's message.
                        dismissLoading();
                        if (((BaseCodeResult) result).isSuccess()) {
                            RetrofitManager.instance(true)
                                    .listMonitorDevice(store.getStoreId())
                                    .enqueue(new ListMonitorCallback(StoreDeviceFragment.this));
                            // The "update succeeded" toast appears as soon as the list request is
                            // issued, before the new device list arrives.
                            if (getContext() != null) {
                                Toast.makeText(getContext(), "更新成功", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            toast(((BaseCodeResult) result).getMessage());
                        }
                    }
                });

    }
}
