/*
 * Runs on the UI thread when StorageStatusLoader's SDK call throws, switching the storage area to
 * state 3 with no capacity values.
 */
package com.galviren.yqm.ui.video;

public final class ShowLoadFailedRunnable implements Runnable {
    public final StorageStatusLoader loader;

    public ShowLoadFailedRunnable(StorageStatusLoader storageStatusLoader) {
        loader = storageStatusLoader;
    }

    @Override
    public void run() {
        loader.activity.showStorageState(3, "", "");
    }
}
