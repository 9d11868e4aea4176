/*
 * What a CheckRecordAdapter tells its screen about a row; a screen overrides what it handles.
 */
package com.galviren.yqm.adapter;

import com.galviren.yqm.net.result.FullRecordsResult;

public final class CheckRecordAdapterCallbacks {
    private CheckRecordAdapterCallbacks() {
    }

    public interface ItemCallback {
        /** A row was tapped. */
        default void onItemClick(FullRecordsResult.DataBean record) {
        }
    }
}
