/*
 * Checks the add-manager form and sends it. Role, name and contact are checked in that order, and
 * the first empty one stops the save with a toast. The ids of every selected store in the adapter
 * are then gathered and posted, and SaveCallback handles the reply.
 */
package com.galviren.yqm.ui.store;

import android.text.TextUtils;
import android.view.View;

import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.SaveShopBody;
import com.galviren.yqm.net.result.StoreListResult;
import com.velvara.mobile.utility.R;

import java.util.ArrayList;

public final class SaveClickListener implements View.OnClickListener{
    public final StoreAddActivity activity;

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(activity.roleValue)) {
            activity.toast(activity.getString(R.string.hint_choose_account_role_type2));
            return;
        }
        // The checks read the raw text, so a name or contact made only of spaces counts as filled.
        if (TextUtils.isEmpty(activity.nameInput.getText().toString())) {
            activity.toast(activity.getString(R.string.hint_input_account_name));
            return;
        }
        if (TextUtils.isEmpty(activity.contactInput.getText().toString())) {
            activity.toast(activity.getString(R.string.hint_input_account_phone4));
            return;
        }
        // If no store is selected, an empty id list is still sent.
        ArrayList<String> shopIds = new ArrayList<>();
        for(int i = 0; i < activity.storeListAdapter.getData().size(); i ++) {
            StoreListResult.DataBean dataBean = activity.storeListAdapter.getData().get(i);
            if (dataBean.isSelect()) {
                shopIds.add(dataBean.getStoreInfoId());
            }
        }
        activity.showLoading();
        // The body takes its arguments in the order contact, role, name, then store ids.
        SaveShopBody body = new SaveShopBody(activity.contactInput.getText().toString(), activity.roleValue, activity.nameInput.getText().toString(), shopIds);
        RetrofitManager.instance(true).saveShopManager(body).enqueue(new SaveCallback(SaveClickListener.this));
    }

    public SaveClickListener(StoreAddActivity activity) {
        this.activity = activity;
    }
}
