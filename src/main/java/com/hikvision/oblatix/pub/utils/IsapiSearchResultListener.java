/*
 * Callback contract that a search polls for cancellation and uses to report success, a timeout or
 * a retry.
 */
package com.hikvision.oblatix.pub.utils;

public interface IsapiSearchResultListener {
    boolean isCancel();

    void onSearchSuccess(IsapiSearchHelper.ResultBean resultBean);

    void onSearchTimeOut();

    void retry();
}
