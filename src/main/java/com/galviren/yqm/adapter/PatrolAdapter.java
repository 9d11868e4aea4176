/*
 * The patrol tab's stores: each row shows the store's name and number, its address, how far it is,
 * its cameras online and offline, and a star that collects the store or lets it go (the server is
 * told, then the star turns). The navigation mark asks for the location permission and opens the
 * store's navigation page; a tap on the row opens the store's page. The callback hears of each
 * change; every event has a default that does nothing.
 */
package com.galviren.yqm.adapter;

import android.content.Intent;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.PatrolBody;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.PatrolResult;
import com.galviren.yqm.tools.EvaluationUtils;
import com.galviren.yqm.tools.PermissionHelper;
import com.galviren.yqm.ui.fragment.PatrolFragment;
import com.galviren.yqm.ui.store.NavigationActivity;
import com.galviren.yqm.ui.store.StoreInformationActivity;

/**
 * Each row both displays a store and starts actions; the fragment supplies the context, the
 * activity launches, the loading indicator and the toasts.
 */
public class PatrolAdapter extends BaseQuickAdapter<PatrolResult.ContentBean, BaseViewHolder> {
    /**
     * Callback is a class with an empty body rather than an interface, so a subclass overrides
     * only what it needs.
     */
    public static class Callback {
        public void onCollectChanged(PatrolResult.ContentBean store) {
        }
    }

    public final PatrolFragment fragment;
    public final PermissionHelper permissionHelper;
    /**
     * A default instance is set, so onCollectChanged can be called without a null check unless a
     * caller assigns null.
     */
    public Callback callback = new Callback();

    public PatrolAdapter(PatrolFragment fragment, PermissionHelper permissionHelper) {
        super(R.layout.item_patrol_store);
        this.fragment = fragment;
        this.permissionHelper = permissionHelper;
        // The row tap passes the whole store as "DATA" and its id as "store_id"; putExtra accepts
        // the bean only because its type is Serializable or Parcelable.
        setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(fragment.getContext(), StoreInformationActivity.class);
            intent.putExtra("DATA", getItem(position));
            intent.putExtra("store_id", getItem(position).getStoreId());
            fragment.startActivity(intent);
        });
        // Child clicks arrive here only for views registered with addOnClickListener in convert,
        // which means the star and the navigation mark.
        setOnItemChildClickListener((adapter, view, position) -> {
            PatrolResult.ContentBean store = getItem(position);
            if (view.getId() == R.id.img_store_collect) {
                toggleCollect(store, position);
            } else if (view.getId() == R.id.tv_store_navigation) {
                // The navigation page opens only after both location permissions are granted; on
                // denial the dialog's wording depends on neverAskAgain.
                permissionHelper.request(new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(fragment.getContext(), NavigationActivity.class);
                        intent.putExtra("contentBean", store);
                        fragment.startActivity(intent);
                    }

                    @Override
                    public void onDenied(boolean neverAskAgain) {
                        EvaluationUtils.showPermissionDeniedDialog(fragment.getContext(), neverAskAgain);
                    }
                }, "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
            }
        });
    }

    /** "0" is a store not collected: the tap collects it; any other value lets it go. */
    public void toggleCollect(PatrolResult.ContentBean store, int position) {
        // The direction is fixed once, before the request. For example, "0" sends storeCollections
        // with a PatrolBody, and a successful reply then sets "1". "1", or null, sends
        // deleteCollections by id instead, and success sets "0".
        boolean collect = "0".equals(store.getIsCollected());
        // Loading is shown before the request is queued, and every path of the callback below
        // dismisses it.
        fragment.showLoading();
        (collect ? RetrofitManager.instance(true).storeCollections(new PatrolBody(store.getStoreId()))
                : RetrofitManager.instance(true).deleteCollections(store.getStoreId()))
                .enqueue(new RetrofitManager.SimpleCallback<BaseCodeResult>() {
                    @Override
                    public void onResponseSuccess(BaseCodeResult result) {
                        fragment.dismissLoading();
                        // The server answered but refused, so its message (or request_failed when
                        // it is empty) is shown and the flag stays unchanged, leaving the star as
                        // it was.
                        if (!result.isSuccess()) {
                            fragment.toast(TextUtils.isEmpty(result.getMessage()) ? fragment.getString(R.string.request_failed) : result.getMessage());
                            return;
                        }
                        // The flag flips only after success and uses the captured direction, not a
                        // fresh read of the store.
                        store.setIsCollected(collect ? "1" : "0");
                        notifyItemChanged(position);
                        // Listeners hear of the change only after the row has been redrawn with
                        // the new star.
                        callback.onCollectChanged(store);
                    }

                    @Override
                    public void onResponseFailure(String message) {
                        // The base handling runs first, then the loading is closed and the failure
                        // text (or request_failed) is toasted.
                        super.onResponseFailure(message);
                        fragment.dismissLoading();
                        fragment.toast(TextUtils.isEmpty(message) ? fragment.getString(R.string.request_failed) : message);
                    }
                });
    }

    @Override
    protected void convert(BaseViewHolder helper, PatrolResult.ContentBean item) {
        // Empty device counts show "0". An empty distance shows the plain navigate text. The star
        // shows not collected only for "0", so null shows as collected, which matches how
        // toggleCollect treats it.
        helper.setText(R.id.tv_store_name, item.getStoreName() + " " + item.getShopNumber())
                .setText(R.id.tv_store_address, item.getStoreInfoAddress())
                .setText(R.id.tv_store_devices, mContext.getString(R.string.patrol_store_devices,
                        TextUtils.isEmpty(item.getOnlineDeviceCount()) ? "0" : item.getOnlineDeviceCount(),
                        TextUtils.isEmpty(item.getOfflineDeviceCount()) ? "0" : item.getOfflineDeviceCount()))
                .setText(R.id.tv_store_navigation, TextUtils.isEmpty(item.getDistance()) ? mContext.getString(R.string.patrol_store_navigate)
                        : mContext.getString(R.string.position_navigation_distance, item.getDistance()))
                .setImageResource(R.id.img_store_collect, "0".equals(item.getIsCollected()) ? R.drawable.ic_not_collection : R.drawable.ic_collection)
                .addOnClickListener(R.id.img_store_collect)
                .addOnClickListener(R.id.tv_store_navigation);
    }
}
