/*
 * A tap on a user in PatrolConfigurationAddDialog gives or takes the dialog's role, and keeps the
 * user among those Cancel reverts while the role differs from the one it had when the dialog opened.
 */
package listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galviren.yqm.dialog.PatrolConfigurationAddDialog;
import com.galviren.yqm.net.result.StoreUserResult;

public final class PeopleAdapterListener implements BaseQuickAdapter.OnItemClickListener {
    public final PatrolConfigurationAddDialog dialog;

    public PeopleAdapterListener(PatrolConfigurationAddDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        StoreUserResult user = (StoreUserResult) adapter.getItem(position);
        boolean on = !dialog.peopleAdapter.hasRole(user);
        if ("1".equals(dialog.type)) {
            user.setRectifier(on);
        } else if ("2".equals(dialog.type)) {
            user.setChecker(on);
        } else {
            user.setCcTo(on);
        }
        if (!dialog.selectedUsers.remove(user)) {
            dialog.selectedUsers.add(user);
        }
        adapter.notifyItemChanged(position);
    }
}
