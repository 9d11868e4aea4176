/*
 * A store's managers (listShopManagerByStoreId), shown in a one-button dialog, one "name phone"
 * line each; a store without any gets a toast.
 */
package com.galviren.yqm.ui.store;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.ListShopManager;
import com.galviren.yqm.ui.base.BaseActivity;

import java.util.List;

import dialog.ConfirmDialog;

/**
 * Takes any BaseActivity, so any screen with loading and toast support can list a store's
 * managers.
 */
public final class ShopManagerCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<List<ListShopManager.DataBean>>> {
    public final BaseActivity activity;

    public ShopManagerCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<List<ListShopManager.DataBean>> result) {
        activity.dismissLoading();
        if (!result.isSuccess()) {
            activity.toast(TextUtils.isEmpty(result.getMessage()) ? activity.getString(R.string.err_unknown) : result.getMessage());
            return;
        }
        // A null or empty list is treated as a store with no managers, not as an error.
        List<ListShopManager.DataBean> managers = result.getData();
        if (managers == null || managers.isEmpty()) {
            activity.toast(activity.getString(R.string.shop_manager_none));
            return;
        }
        StringBuilder lines = new StringBuilder();
        for (ListShopManager.DataBean manager : managers) {
            // A newline goes only before entries after the first, so two managers X 1 and Y 2 give
            // "X 1\nY 2" with no trailing newline.
            if (lines.length() > 0) {
                lines.append('\n');
            }
            // A null name or phone is appended as the text "null".
            lines.append(manager.getName()).append(' ').append(manager.getPhone());
        }
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.titleView.setText(R.string.shop_manager_title);
        dialog.setButtonText(activity.getString(R.string.shop_manager_ok));
        // With the cancel button hidden, the dialog offers only the shop_manager_ok button.
        dialog.hideCancelButton();
        dialog.showMessage(lines.toString());
    }

    @Override
    public void onResponseFailure(String message) {
        super.onResponseFailure(message);
        activity.dismissLoading();
        // A blank transport message falls back to err_unknown, as a blank refusal message does.
        activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.err_unknown) : message);
    }
}
