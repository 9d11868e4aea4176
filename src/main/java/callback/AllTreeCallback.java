/*
 * The store groups for AiListActivity's area filter, asked for when the filter opens: every group
 * of every level is offered in one list after an entry for all areas (id "-2", the list's
 * unfiltered state), which is chosen; then the filter opens.
 */
package callback;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.ui.ai.AiListActivity;
import com.telvalia.filtertab.FilterBean.AllTree;

import java.util.ArrayList;
import java.util.List;

public final class AllTreeCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<List<AllTree>>> {
    public final AiListActivity activity;

    public AllTreeCallback(AiListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<List<AllTree>> result) {
        activity.dismissLoading();
        if (result.isSuccess() && result.getData() != null) {
            AllTree all = new AllTree();
            all.setId("-2");
            all.setLabel(activity.getString(R.string.ai_all));
            all.setFilterItemSelected(true);
            List<AllTree> trees = new ArrayList<>();
            trees.add(all);
            addAll(result.getData(), trees);
            activity.selectedTrees = trees;
            activity.selectedTree = all;
        }
        activity.showFilterDialog("2");
    }

    @Override
    public void onResponseFailure(String message) {
        super.onResponseFailure(message);
        activity.dismissLoading();
        activity.showFilterDialog("2");
    }

    private static void addAll(List<AllTree> level, List<AllTree> out) {
        for (AllTree tree : level) {
            out.add(tree);
            if (tree.getChildren() != null) {
                addAll(tree.getChildren(), out);
            }
        }
    }
}
