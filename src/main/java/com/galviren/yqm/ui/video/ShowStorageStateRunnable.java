/*
 * Posted to the UI thread after StorageStatusLoader sorts the cards. The first non-empty list,
 * checked in the order normal, abnormal, recovering, picks the code for showStorageState; when all
 * three are empty, the recovering code is used.
 */
package com.galviren.yqm.ui.video;

public final class ShowStorageStateRunnable implements Runnable {
    public final StorageStatusLoader loader;

    public ShowStorageStateRunnable(StorageStatusLoader storageStatusLoader) {
        loader = storageStatusLoader;
    }

    @Override
    public void run() {
        if (!loader.normalStorages.isEmpty()) {
            loader.activity.showStorageState(0, "", "");
        } else if (!loader.activity.abnormalStorages.isEmpty()) {
            loader.activity.showStorageState(2, "", "");
        } else if (!loader.recoveringStorages.isEmpty()) {
            loader.activity.showStorageState(1, "", "");
        } else {
            loader.activity.showStorageState(1, "", "");
        }
    }
}
