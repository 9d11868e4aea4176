/*
 * A confirmation answered yes, for the screen that asked: kind 3 is the patrol tab asking to clear
 * its search history, which empties it and closes the history panel.
 */
package action;

import android.view.View;

import com.galviren.yqm.R;
import com.galviren.yqm.ui.fragment.PatrolFragment;

import dialog.ConfirmDialog;

public final class ConfirmListener implements ConfirmDialog.ConfirmCallback {
    public static final int CLEAR_SEARCH_HISTORY = 3;

    public final int kind;
    public final Object target;

    public ConfirmListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onConfirm() {
        if (kind == CLEAR_SEARCH_HISTORY && target instanceof PatrolFragment) {
            PatrolFragment fragment = (PatrolFragment) target;
            fragment.historyAdapter.clearHistory();
            fragment.requireView().findViewById(R.id.csl_history_list).setVisibility(View.GONE);
        }
    }
}
