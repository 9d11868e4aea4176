/*
 * Checks ForgetPwdActivity's two-step reset against the LegacyBackend server. A code is requested
 * for a phone, read back from the server and typed in, and the next click swaps step1 for step2. A
 * new password then replaces the stored one for the account tied to that phone, clerk. A second
 * test shows that two different passwords raise the password_diff toast and leave the stored
 * password as it was.
 */
package com.galviren.yqm.ui;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The forgotten-password reset: a code to the phone, checked, then the new password set. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    @Test
    public void aCodeToThePhoneResetsThePassword() {
        ForgetPwdActivity activity = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800000002");
        click(activity.findViewById(R.id.tv_get_verification));
        // The code is read only once the server has it and countdownState has left zero, so the
        // field is never filled with null.
        await(() -> backend.server.sentCode("13800000002") != null && activity.countdownState > 0);
        ((EditText) activity.findViewById(R.id.et_VerificationCode)).setText(backend.server.sentCode("13800000002"));
        click(activity.findViewById(R.id.btn_next));
        await(() -> activity.findViewById(R.id.step2).getVisibility() == View.VISIBLE);
        // Step one is checked hidden once step two is visible.
        assertEquals(View.GONE, activity.findViewById(R.id.step1).getVisibility());

        ((EditText) activity.findViewById(R.id.et_new_password)).setText("fresh-pass");
        ((EditText) activity.findViewById(R.id.et_confirm_pwd)).setText("fresh-pass");
        click(activity.findViewById(R.id.btn_submit));
        await(activity::isFinishing);
        assertEquals("fresh-pass", backend.server.account("clerk").get("password").getAsString());
        // timer is cancelled so it does not keep running after the test ends.
        activity.timer.cancel();
    }

    @Test
    public void passwordsThatDifferStopTheReset() {
        // No code is requested here; the mismatch is still reported on submit.
        ForgetPwdActivity activity = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_new_password)).setText("fresh-pass");
        ((EditText) activity.findViewById(R.id.et_confirm_pwd)).setText("other-pass");
        click(activity.findViewById(R.id.btn_submit));
        assertEquals(activity.getString(R.string.password_diff), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
        // clerk123 is clerk's starting password, so an unchanged value shows no reset reached the
        // server.
        assertEquals("clerk123", backend.server.account("clerk").get("password").getAsString());
    }
}
