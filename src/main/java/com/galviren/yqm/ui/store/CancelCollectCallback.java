/*
 * The store page's store was let go: on success it reads as not collected and its star turns.
 */
package com.galviren.yqm.ui.store;

public final class CancelCollectCallback extends CollectCallback {
    public CancelCollectCallback(StoreInformationActivity activity) {
        super(activity, "0");
    }
}
