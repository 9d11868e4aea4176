/*
 * Shows state 0 through showStorageState on the UI thread when the EZ SDK returns no card list for
 * the device.
 */
package com.galviren.yqm.ui.video;

public final class ShowEmptyStorageRunnable implements Runnable {
    public final StorageStatusLoader loader;

    public ShowEmptyStorageRunnable(StorageStatusLoader storageStatusLoader) {
        loader = storageStatusLoader;
    }

    @Override
    public void run() {
        loader.activity.showStorageState(0, "", "");
    }
}
