/*
 * Drives ActivationActivity through one activation. It starts with a phone and a username in the
 * intent, then requests a code. It types the code that the LegacyBackend server recorded for that
 * phone, along with a matching password pair, and saves. It then checks that the server's account
 * for that username is activated and holds the new password. The rule must exist before the
 * activity is built, because the resend click is answered by its server.
 */
package com.galviren.yqm.ui;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Activation of an account with a code sent to its phone and a new password. */
@RunWith(RobolectricTestRunner.class)
public class ActivationActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    @Test
    public void aCodeAndANewPasswordActivateTheAccount() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivationActivity.class)
                .putExtra("phone", "13800000003").putExtra("username", "newbie");
        ActivationActivity activity = Robolectric.buildActivity(ActivationActivity.class, intent).setup().get();
        click(activity.findViewById(R.id.resend));
        // Both conditions must hold before the code is read below: the server has recorded a code
        // for the phone, and resendState has moved off zero.
        await(() -> backend.server.sentCode("13800000003") != null && activity.resendState > 0);
        ((EditText) activity.findViewById(R.id.usernameEt)).setText(backend.server.sentCode("13800000003"));
        ((EditText) activity.findViewById(R.id.password_edit)).setText("chosen1");
        ((EditText) activity.findViewById(R.id.confirm_password_edit)).setText("chosen1");
        // Save is only expected to be enabled once the code and both matching passwords are filled
        // in.
        assertTrue(activity.findViewById(R.id.saveBtn).isEnabled());
        click(activity.findViewById(R.id.saveBtn));
        await(activity::isFinishing);
        assertTrue(backend.server.account("newbie").get("activated").getAsBoolean());
        assertEquals("chosen1", backend.server.account("newbie").get("password").getAsString());
        // countdownTimer is cancelled so it does not keep running after the test ends.
        activity.countdownTimer.cancel();
    }
}
