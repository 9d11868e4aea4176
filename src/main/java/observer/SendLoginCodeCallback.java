/*
 * Answer of the sign-in code request on the phone screen: on success the code screen for that
 * phone opens in its place (back returns here), otherwise the server's message is shown.
 */
package observer;

import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.ui.LoginActivity;
import com.galviren.yqm.ui.fragment.GetPhoneCodeFragment;
import com.galviren.yqm.ui.fragment.LoginByPhoneCodeFragment;

/**
 * Holds the screen that asked for the code and the phone number it was sent to, so the code screen
 * can be built for that same number.
 */
public final class SendLoginCodeCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<Boolean>> {
    public final GetPhoneCodeFragment fragment;
    public final String phone;

    public SendLoginCodeCallback(GetPhoneCodeFragment fragment, String phone) {
        this.fragment = fragment;
        this.phone = phone;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<Boolean> result) {
        // The spinner is closed before either branch, so it ends whether the server accepted the
        // request or not.
        fragment.dismissLoading();
        // A refusal is toasted before the isAdded check below, so it is shown even when the
        // fragment has already left its activity.
        if (!result.isSuccess()) {
            fragment.toast(result.getMessage());
            return;
        }
        // The answer can arrive after the fragment was detached, and getParentFragmentManager
        // would then throw IllegalStateException.
        if (!fragment.isAdded()) {
            return;
        }
        FragmentTransaction ft = fragment.getParentFragmentManager().beginTransaction();
        // The four animations are, in order, enter, exit, pop enter and pop exit.
        ft.setCustomAnimations(R.anim.fragment_pop_left_in, R.anim.fragment_pop_pause_in,
                R.anim.fragment_pop_left_out, R.anim.fragment_pop_pause_out);
        // The fragment's presenter must be the LoginActivity itself, or this cast throws
        // ClassCastException.
        ft.replace(R.id.login_fragment, new LoginByPhoneCodeFragment(phone, (LoginActivity) fragment.presenter), null);
        ft.addToBackStack(null);
        // The answer may come after the activity saved its state, where commit() would throw; this
        // commit goes ahead and accepts that the change can be lost on restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onResponseFailure(String message) {
        fragment.dismissLoading();
        if (fragment.isAdded()) {
            // A null or empty message falls back to the request_failed text; the isAdded check
            // keeps getString from running on a detached fragment.
            fragment.toast(TextUtils.isEmpty(message) ? fragment.getString(R.string.request_failed) : message);
        }
    }
}
