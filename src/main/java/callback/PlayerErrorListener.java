package callback;

import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.TodoCountResult;
import com.galviren.yqm.ui.fragment.ToDoFragment;

/**
 * The to-do counts for the to-do page: kept on the page, shown on the tabs of its shop-tour and
 * store-task pages and on the main screen's to-do badge (inspections plus tasks, as the home page
 * counts them).
 */
public final class PlayerErrorListener extends RetrofitManager.SimpleCallback<BaseCodeResult<TodoCountResult>> {
    public final ToDoFragment fragment;

    public PlayerErrorListener(ToDoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<TodoCountResult> result) {
        if (!result.isSuccess() || result.getData() == null) {
            return;
        }
        TodoCountResult count = result.getData();
        fragment.todoCount = count;
        if (fragment.shopTourFragment != null) {
            fragment.shopTourFragment.updateCounts(count.getMonitorRectifyCount(), count.getMonitorReviewCount(), count.getMonitorCopiedCount());
        }
        if (fragment.storeTasksFragment != null) {
            fragment.storeTasksFragment.updateCounts(count.getMissionTodoCount(), count.getMissionSuggestedCount());
        }
        if (fragment.activity != null) {
            fragment.activity.todoButton.setCount(Integer.parseInt(count.getMonitorCount()) + Integer.parseInt(count.getMissionCount()));
        }
    }
}
