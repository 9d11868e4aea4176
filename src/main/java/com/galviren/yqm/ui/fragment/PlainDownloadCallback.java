/*
 * Download callback that stopRecord installs just before stopping. Errors toast "onError", and a
 * finished path is passed to PlainDownloadTask on the UI thread.
 */
package com.galviren.yqm.ui.fragment;

import com.videogo.openapi.EZOpenSDKListener;

public final class PlainDownloadCallback implements EZOpenSDKListener.EZStreamDownloadCallback {

    final HKPatrolFragment fragment;

    public PlainDownloadCallback(HKPatrolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(EZOpenSDKListener.EZStreamDownloadError error) {
        fragment.toast("onError");
    }

    @Override
    public final void onSuccess(final String filePath) {
        fragment.getActivity().runOnUiThread(new PlainDownloadTask(this, filePath));
    }
}
