/*
 * Answer to the role list PictureEditActivity asked for once the store's related users arrived:
 * the first role is "all" with every user of the store (the one the role dialog's confirmation
 * reads), each other role gets the users holding it. The users already chosen for the record are
 * marked and named on the page; when a role row was tapped (roleType not empty) its dialog opens.
 */
package com.galviren.yqm.ui.rectification;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.RoleResult;
import com.galviren.yqm.net.result.StoreUserResult;

import java.util.ArrayList;
import java.util.List;

public final class RoleListCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<List<RoleResult>>> {
    public final PictureEditActivity activity;
    public final List<StoreUserResult> users;
    public final String roleType;
    public final String nextRole;

    public RoleListCallback(PictureEditActivity activity, List<StoreUserResult> users, String roleType, String nextRole) {
        this.activity = activity;
        this.users = users == null ? new ArrayList<>() : users;
        this.roleType = roleType;
        this.nextRole = nextRole;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<List<RoleResult>> result) {
        activity.dismissLoading();
        if (!result.isSuccess() || result.getData() == null) {
            activity.toast(TextUtils.isEmpty(result.getMessage()) ? activity.getString(R.string.obtain_failure) : result.getMessage());
            return;
        }
        for (StoreUserResult user : users) {
            user.setRectifier(contains(activity.rectifyUserIds, user.getUserId()));
            user.setChecker(contains(activity.checkUserIds, user.getUserId()));
            user.setCcTo(contains(activity.copyUserIds, user.getUserId()));
        }
        List<RoleResult> roles = new ArrayList<>();
        roles.add(new RoleResult("", activity.getString(R.string.all_roles), "", "", users));
        for (RoleResult role : result.getData()) {
            List<StoreUserResult> holders = new ArrayList<>();
            for (StoreUserResult user : users) {
                if (role.getRoleId() != null && role.getRoleId().equals(user.getRoleId())) {
                    holders.add(user);
                }
            }
            role.setUsers(holders);
            roles.add(role);
        }
        activity.roleList = roles;
        activity.tv_rectification.setText(PictureEditActivity.joinNickNamesByRole("1", users));
        activity.tv_reviewer.setText(PictureEditActivity.joinNickNamesByRole("2", users));
        activity.tv_copy.setText(PictureEditActivity.joinNickNamesByRole("3", users));
        activity.refreshSubmitState();
        if (!TextUtils.isEmpty(roleType)) {
            activity.chooseRole(roleType, nextRole);
        }
    }

    @Override
    public void onResponseFailure(String message) {
        super.onResponseFailure(message);
        activity.dismissLoading();
        activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.obtain_failure) : message);
    }

    private static boolean contains(List<String> ids, String id) {
        return ids != null && id != null && ids.contains(id);
    }
}
