/*
 * Answer of a resent sign-in code on the code screen: on success the countdown starts again,
 * otherwise the server's message is shown.
 */
package callback;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.ui.fragment.LoginByPhoneCodeFragment;

public final class SendLoginCodeCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<Boolean>> {
    public final LoginByPhoneCodeFragment fragment;

    public SendLoginCodeCallback(LoginByPhoneCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<Boolean> result) {
        fragment.dismissLoading();
        if (result.isSuccess()) {
            fragment.startCountdown();
        } else {
            fragment.toast(result.getMessage());
        }
    }

    @Override
    public void onResponseFailure(String message) {
        fragment.dismissLoading();
        if (fragment.isAdded()) {
            fragment.toast(TextUtils.isEmpty(message) ? fragment.getString(R.string.request_failed) : message);
        }
    }
}
