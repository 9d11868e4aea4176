/*
 * A tap on a role in PatrolConfigurationAddDialog selects it and shows that role's users.
 */
package listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galviren.yqm.dialog.PatrolConfigurationAddDialog;
import com.galviren.yqm.net.result.RoleResult;

public final class DutyAdapterListener implements BaseQuickAdapter.OnItemClickListener {
    public final PatrolConfigurationAddDialog dialog;

    public DutyAdapterListener(PatrolConfigurationAddDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The whole list is redrawn rather than one row, so the row that was selected before is
        // rebound as well.
        dialog.dutyAdapter.selectedPosition = position;
        dialog.dutyAdapter.notifyDataSetChanged();
        // The people list is replaced by the tapped role's users, read as a RoleResult from
        // dutyAdapter.
        dialog.peopleAdapter.setNewData(dialog.dutyAdapter.getItem(position).getUsers());
    }
}
