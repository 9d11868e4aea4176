/*
 * Answer to the store's capture library for PictureEditActivity: its pictures and videos (already
 * in the object storage) become the library the add tile's dialog offers.
 */
package com.galviren.yqm.ui.rectification;

import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.CaptureImageBody;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.FindByStoreIdResult;

import java.util.List;

import dialogs.CaptureListManager;

public final class FindStoreCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<List<FindByStoreIdResult>>> {
    public final PictureEditActivity activity;

    public FindStoreCallback(PictureEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<List<FindByStoreIdResult>> result) {
        // Loading is dismissed before the check, so a refused or empty answer leaves no spinner
        // and no change to the library.
        activity.dismissLoading();
        if (!result.isSuccess() || result.getData() == null) {
            return;
        }
        // The manager is created once and kept on the activity; later answers reuse it and append
        // to its library, so an entry sent twice appears twice.
        if (activity.captureListManager == null) {
            activity.captureListManager = new CaptureListManager(activity, activity.storeId, new PictureEditItemListener(activity));
        }
        for (FindByStoreIdResult entry : result.getData()) {
            CaptureImageBody body = new CaptureImageBody(entry.getPictureUrl(), entry.getMonitorId(), entry.getDeviceName());
            body.setType(entry.getType());
            body.setChannelNo(entry.getChannelNo());
            // setUploaded(true) records that, unlike a new capture, this entry already has an
            // address taken from the server's picture URL.
            body.setUploaded(true);
            activity.captureListManager.library.add(body);
        }
    }

    @Override
    public void onResponseFailure(String message) {
        // The base class handles the failure first, then the loading view goes; no library is
        // built.
        super.onResponseFailure(message);
        activity.dismissLoading();
    }
}
