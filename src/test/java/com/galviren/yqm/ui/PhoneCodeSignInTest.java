/*
 * Exercises the phone-code sign-in inside LoginActivity. tv_get_phone_code puts
 * GetPhoneCodeFragment into login_fragment. sendCode fills the number, ticks its agreement and
 * sends, which swaps in LoginByPhoneCodeFragment. The code the LegacyBackend server recorded for
 * that number then signs in as clerk, while a wrong code is refused. Other tests recreate the
 * activity on either step, and stop it while the send is answered, to check the steps survive
 * these lifecycle changes. Every step is looked up through shown, since recreating the activity
 * replaces the fragment instances.
 */
package com.galviren.yqm.ui;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.ui.fragment.GetPhoneCodeFragment;
import com.galviren.yqm.ui.fragment.LoginByPhoneCodeFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** GetPhoneCodeFragment and LoginByPhoneCodeFragment in LoginActivity: a code is sent and checked. */
@RunWith(RobolectricTestRunner.class)
public class PhoneCodeSignInTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    /**
     * Reads whichever fragment currently sits in login_fragment, so it stays correct after
     * recreate, when the old instances are gone.
     */
    private static Fragment shown(LoginActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.login_fragment);
    }

    @Test
    public void aCodeSentToThePhoneSignsInAndAWrongOneIsRefused() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(activity.findViewById(R.id.tv_get_phone_code));
        // The view must exist as well as the fragment, because sendCode reads its fields through
        // getView.
        await(() -> shown(activity) instanceof GetPhoneCodeFragment && shown(activity).getView() != null);
        sendCode(activity);

        LoginByPhoneCodeFragment codeStep = (LoginByPhoneCodeFragment) shown(activity);
        String sent = backend.server.sentCode("13800000002");
        // et_verification_code is a group, and its first child is the EditText that takes the
        // code.
        EditText code = (EditText) ((ViewGroup) codeStep.getView().findViewById(R.id.et_verification_code)).getChildAt(0);
        // Picks a six-digit code sure to differ from the one sent: 000000, or 111111 when 000000
        // is itself the sent code.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        click(codeStep.getView().findViewById(R.id.btn_login_by_phone_code));
        // The refusal is matched as a literal toast text.
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        code.setText(sent);
        click(codeStep.getView().findViewById(R.id.btn_login_by_phone_code));
        await(activity::isFinishing);
        assertEquals(TokenCallback.MAIN_SCREEN, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A successful code sign-in sets AppConfig.account to the account tied to the number.
        assertEquals("clerk", AppConfig.account);
    }

    @Test
    public void turningThePhoneOnEitherStepKeepsTheSignInGoing() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        click(controller.get().findViewById(R.id.tv_get_phone_code));
        await(() -> shown(controller.get()) instanceof GetPhoneCodeFragment && shown(controller.get()).getView() != null);
        // Turned on the number step: the screen and its steps are made again.
        controller.recreate();
        LoginActivity activity = controller.get();
        // controller.get returns the new instance after recreate; the earlier reference would
        // still point at the destroyed one.
        await(() -> shown(activity) instanceof GetPhoneCodeFragment && shown(activity).getView() != null);
        sendCode(activity);

        // Turned again on the code step: the code sent to the number still signs in.
        controller.recreate();
        LoginActivity again = controller.get();
        // The code step, not the number step, must come back, which shows the swap to it survived
        // recreate.
        await(() -> shown(again) instanceof LoginByPhoneCodeFragment && shown(again).getView() != null);
        LoginByPhoneCodeFragment codeStep = (LoginByPhoneCodeFragment) shown(again);
        EditText code = (EditText) ((ViewGroup) codeStep.getView().findViewById(R.id.et_verification_code)).getChildAt(0);
        // The code recorded before this recreate is typed as-is and must still be accepted.
        code.setText(backend.server.sentCode("13800000002"));
        click(codeStep.getView().findViewById(R.id.btn_login_by_phone_code));
        await(again::isFinishing);
        assertEquals(TokenCallback.MAIN_SCREEN, shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals("clerk", AppConfig.account);
    }

    @Test
    public void aCodeAnsweredWhileTheAppIsAwayShowsTheCodeStepOnReturn() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        click(activity.findViewById(R.id.tv_get_phone_code));
        await(() -> shown(activity) instanceof GetPhoneCodeFragment && shown(activity).getView() != null);
        GetPhoneCodeFragment phoneStep = (GetPhoneCodeFragment) shown(activity);
        ((EditText) phoneStep.getView().findViewById(R.id.et_phone_number)).setText("13800000002");
        click(phoneStep.getView().findViewById(R.id.cb_agreement_phone_code));
        // Sent as the app goes to the background: the answer comes while it is stopped.
        controller.pause().stop();
        // The send is made while the activity is stopped, so its answer arrives with the activity
        // in the background.
        phoneStep.getView().findViewById(R.id.btn_send_phone_code).performClick();
        // The code step is expected in the container even before the activity returns to the
        // foreground.
        await(() -> shown(activity) instanceof LoginByPhoneCodeFragment);
        controller.start().resume();
        // Only after start and resume is the code step's view expected to exist.
        await(() -> shown(activity).getView() != null);
    }

    /** On the shown number step, the agreement ticked and a code sent to 13800000002: the code step shows. */
    private static void sendCode(LoginActivity activity) {
        // The caller must already have waited for the number step's view, since this casts shown
        // and reads its fields at once.
        GetPhoneCodeFragment phoneStep = (GetPhoneCodeFragment) shown(activity);
        ((EditText) phoneStep.getView().findViewById(R.id.et_phone_number)).setText("13800000002");
        click(phoneStep.getView().findViewById(R.id.cb_agreement_phone_code));
        click(phoneStep.getView().findViewById(R.id.btn_send_phone_code));
        // Returns only once the code step and its view are in place, so callers can read its
        // fields right away.
        await(() -> shown(activity) instanceof LoginByPhoneCodeFragment && shown(activity).getView() != null);
    }
}
