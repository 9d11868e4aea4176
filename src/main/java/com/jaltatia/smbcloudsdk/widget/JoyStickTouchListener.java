/*
 * Forwards touch events to a static PTZMotorJoyStick handler picked by actionId and returns that
 * handler's result as the consumed flag.
 */
package com.jaltatia.smbcloudsdk.widget;

import android.view.MotionEvent;
import android.view.View;

public final class JoyStickTouchListener implements View.OnTouchListener {
    public final int actionId;
    public final PTZMotorJoyStick joyStick;

    public JoyStickTouchListener(PTZMotorJoyStick motorJoyStick, int actionId) {
        this.actionId = actionId;
        this.joyStick = motorJoyStick;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // 0 selects onHandleTouch; every other value falls through to onTouchPadTouch.
        switch (actionId) {
            case 0:
                return PTZMotorJoyStick.onHandleTouch(joyStick, view, motionEvent);
            default:
                return PTZMotorJoyStick.onTouchPadTouch(joyStick, view, motionEvent);
        }
    }
}
