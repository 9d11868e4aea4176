/*
 * Answer to the role list asked for after a store's related users arrived: the first role is
 * "all" with every user of the store (the one the dialog's confirmation reads), each other role
 * gets the store's users that hold it, the three lists of PatrolConfigurationActivity show the users
 * already chosen for their role, and when the request came from an add button (roleType "2") the
 * role dialog opens for that button's type.
 */
package callback;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.RoleResult;
import com.galviren.yqm.net.result.StoreUserResult;
import com.galviren.yqm.ui.offline.PatrolConfigurationActivity;

import java.util.ArrayList;
import java.util.List;

public final class ConstructionDetailCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<List<RoleResult>>> {
    public final PatrolConfigurationActivity activity;
    public final List<StoreUserResult> users;
    public final String type;
    public final String roleType;

    public ConstructionDetailCallback(PatrolConfigurationActivity activity, List<StoreUserResult> users,
                                      String type, String roleType) {
        this.activity = activity;
        this.users = users == null ? new ArrayList<>() : users;
        this.type = type;
        this.roleType = roleType;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<List<RoleResult>> result) {
        activity.dismissLoading();
        if (!result.isSuccess() || result.getData() == null) {
            activity.toast(result.getMessage());
            return;
        }
        // Users already chosen by the caller come back flagged.
        for (StoreUserResult user : users) {
            user.setRectifier(user.isRectifier() || contains(activity.rectifyUsers, user.getUserId()));
            user.setChecker(user.isChecker() || contains(activity.checkUsers, user.getUserId()));
            user.setCcTo(user.isCcTo() || contains(activity.copyUsers, user.getUserId()));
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
        activity.roles = roles;
        activity.rectifyAdapter.setNewData(PatrolConfigurationActivity.filterUsersByRole(activity, users, "1"));
        activity.reviewerAdapter.setNewData(PatrolConfigurationActivity.filterUsersByRole(activity, users, "2"));
        activity.copyAdapter.setNewData(PatrolConfigurationActivity.filterUsersByRole(activity, users, "3"));
        if ("2".equals(roleType) && !TextUtils.isEmpty(type)) {
            activity.showRoleDialog(type, roleType);
        }
    }

    @Override
    public void onResponseFailure(String message) {
        activity.dismissLoading();
        activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.unknown_error) : message);
    }

    private static boolean contains(List list, String id) {
        return list != null && id != null && list.contains(id);
    }
}
