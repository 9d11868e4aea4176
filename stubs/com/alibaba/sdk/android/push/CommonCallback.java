// Stand-in for the EMAS push SDK (com.alibaba.sdk.android.push): the answer to an asynchronous request.
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
