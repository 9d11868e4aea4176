/*
 * Gives position 0 a span of one and every later position a span of three, to lay out the step
 * strip.
 */
package com.galviren.yqm.ui.evaluation;

import androidx.recyclerview.widget.GridLayoutManager;

public final class SceneEvaluationSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    @Override
    public final int getSpanSize(int position) {
        if (position == 0)
            return 1;
        return 3;
    }
}
