/*
 * The users found for what was typed in ProgressAddActivity's supervision field (user/admin/list): they
 * drop down under the field as "name (phone)", and a pick sets the supervision.
 */
package com.galviren.yqm.ui.store;

import android.widget.ArrayAdapter;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.ProgressUsers;

import java.util.ArrayList;
import java.util.List;

/**
 * Works like ForemanUserCallback, but fills the supervision field and supervisionUsers.
 */
public final class SupervisionUserCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<List<ProgressUsers>>> {
    public final ProgressAddActivity activity;

    public SupervisionUserCallback(ProgressAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<List<ProgressUsers>> result) {
        // A refused or null reply keeps the previous users and drop-down, with no toast.
        if (!result.isSuccess() || result.getData() == null) {
            return;
        }
        // Names are built in list order, so row i of the drop-down corresponds to
        // supervisionUsers.get(i).
        activity.supervisionUsers = result.getData();
        List<String> names = new ArrayList<>();
        for (ProgressUsers user : activity.supervisionUsers) {
            names.add(activity.getString(R.string.string_user_phone, user.getName(), user.getPhone()));
        }
        activity.et_supervision.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_dropdown_item_1line, names));
        // The drop-down opens only if there are names and the field still has focus, so a late
        // reply does not pop it open after the user has moved on.
        if (!names.isEmpty() && activity.et_supervision.hasFocus()) {
            activity.et_supervision.showDropDown();
        }
    }
}
