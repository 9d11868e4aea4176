/*
 * Receives the download result of a recording started by toggleRecord and keeps the fragment and
 * the mode string. Errors only toast "onError", and a finished path is passed to
 * RecordDownloadTask on the UI thread.
 */
package com.galviren.yqm.ui.fragment;

import com.videogo.openapi.EZOpenSDKListener;

public final class RecordDownloadCallback implements EZOpenSDKListener.EZStreamDownloadCallback {

    final HKPatrolFragment fragment;
    final String mode;
    public RecordDownloadCallback(HKPatrolFragment fragment, String mode) {

        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final void onError(EZOpenSDKListener.EZStreamDownloadError error) {
        fragment.toast("onError");
    }

    @Override
    public final void onSuccess(final String filePath) {
        fragment.getActivity().runOnUiThread(new RecordDownloadTask(this, filePath));
    }
}
