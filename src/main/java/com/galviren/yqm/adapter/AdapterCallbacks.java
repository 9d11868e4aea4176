/*
 * What the evaluation item lists tell their screen.
 */
package com.galviren.yqm.adapter;

import com.galviren.yqm.net.result.EvaluationResult;

public final class AdapterCallbacks {
    private AdapterCallbacks() {
    }

    public interface Callback {
        /** An item was tapped. */
        void onItemClick(EvaluationResult item);

        /** An item's choice changed: lists that show the same items redraw. */
        void onDataChanged();
    }
}
