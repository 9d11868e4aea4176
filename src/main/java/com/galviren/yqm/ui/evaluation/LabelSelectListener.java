/*
 * A filter chosen in EvaluationFragment's label list ("0" all, "1" unselected, "2" unqualified,
 * "3" qualified): only the items it shows can be answered, and the counts are redrawn.
 */
package com.galviren.yqm.ui.evaluation;

import com.galviren.yqm.net.result.EvaluationResult;
import com.galviren.yqm.net.result.LabelResult;

import dialogs.DeviceLocationPopup;

public final class LabelSelectListener implements DeviceLocationPopup.OnLabelSelectListener {
    public final EvaluationFragment fragment;

    public LabelSelectListener(EvaluationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLabelSelect(LabelResult.DataBean label) {
        fragment.filterType = label.getLabelId();
        for (EvaluationResult item : fragment.evaluationList) {
            walk(item, 0);
        }
        fragment.tv_type.setText(label.getLabelName());
        fragment.refreshStatistics();
    }

    private void walk(EvaluationResult node, int level) {
        if ("0".equals(node.getItemType())) {
            fragment.updateOperable(node);
        }
        if (level < 2) {
            for (EvaluationResult child : node.getChildren()) {
                walk(child, level + 1);
            }
        }
    }
}
