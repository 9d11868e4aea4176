/*
 * The store page's store was collected: on success it reads as collected and its star turns.
 */
package com.galviren.yqm.ui.store;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;

/**
 * One class serves both collecting and undoing it; the flag passed in decides the stored value and
 * the star shown.
 */
public class CollectCallback extends RetrofitManager.SimpleCallback<BaseCodeResult> {
    public final StoreInformationActivity activity;
    /** What the store reads as once the server agrees: "1" collected, "0" not. */
    public final String collected;

    public CollectCallback(StoreInformationActivity activity) {
        // The public constructor always means collect, so the store reads as "1" after success.
        this(activity, "1");
    }

    /**
     * Package-private, so only classes in this package, such as CancelCollectCallback, can pass
     * another value.
     */
    CollectCallback(StoreInformationActivity activity, String collected) {
        this.activity = activity;
        this.collected = collected;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult result) {
        activity.dismissLoading();
        // A reply that arrives but is refused leaves the stored flag and the star unchanged.
        if (!result.isSuccess()) {
            activity.toast(TextUtils.isEmpty(result.getMessage()) ? activity.getString(R.string.request_failed) : result.getMessage());
            return;
        }
        activity.storeInfo.setIsCollected(collected);
        // Any value other than "0" shows the collected star.
        activity.img_collection.setImageResource("0".equals(collected) ? R.drawable.ic_not_collection : R.drawable.ic_collection);
    }

    @Override
    public void onResponseFailure(String message) {
        super.onResponseFailure(message);
        activity.dismissLoading();
        // A blank transport message falls back to the generic request_failed text.
        activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.request_failed) : message);
    }
}
