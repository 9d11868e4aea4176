package t2;

import com.galviren.yqm.adapter.TopBarAdapter;
import com.galviren.yqm.net.result.EvaluationResult;
import com.galviren.yqm.tools.EvaluationUtils;
import com.galviren.yqm.ui.evaluation.SceneEvaluationFragment2;

import java.util.List;

/**
 * A top-level tab chosen on SceneEvaluationFragment2's top bar: the list scrolls to the first of
 * its items that lies under that tab, and the crumbs show that item's path.
 */
public class RegionListSelectListener implements TopBarAdapter.OnTabSelectListener {
    public final SceneEvaluationFragment2 fragment;

    public RegionListSelectListener(SceneEvaluationFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelect(int index) {
        EvaluationResult tab = fragment.topBarAdapter.data.get(index);
        List<EvaluationResult> items = fragment.oneLevelEvaluations;
        for (int i = 0; i < items.size(); i++) {
            EvaluationResult node = items.get(i);
            while (node != null && node != tab) {
                node = EvaluationUtils.findParent(fragment.evaluationList, node);
            }
            if (node == tab) {
                fragment.topLayoutManager.scrollToPositionWithOffset(i, 0);
                fragment.updateCrumbs(i);
                return;
            }
        }
    }
}
