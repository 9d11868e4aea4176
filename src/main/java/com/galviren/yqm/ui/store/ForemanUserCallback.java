/*
 * The users found for what was typed in ProgressAddActivity's foreman field (user/admin/list): they
 * drop down under the field as "name (phone)", and a pick sets the foreman.
 */
package com.galviren.yqm.ui.store;

import android.widget.ArrayAdapter;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.ProgressUsers;

import java.util.ArrayList;
import java.util.List;

public final class ForemanUserCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<List<ProgressUsers>>> {
    public final ProgressAddActivity activity;

    public ForemanUserCallback(ProgressAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<List<ProgressUsers>> result) {
        if (!result.isSuccess() || result.getData() == null) {
            return;
        }
        activity.foremanUsers = result.getData();
        List<String> names = new ArrayList<>();
        for (ProgressUsers user : activity.foremanUsers) {
            names.add(activity.getString(R.string.string_user_phone, user.getName(), user.getPhone()));
        }
        activity.et_foreman.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_dropdown_item_1line, names));
        if (!names.isEmpty() && activity.et_foreman.hasFocus()) {
            activity.et_foreman.showDropDown();
        }
    }
}
