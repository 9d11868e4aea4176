/*
 * Runs one deferred view action picked by actionId, passing the stored view to a static method of
 * PTZMotorJoyStick or ChangeableAreaView.
 */
package com.jaltatia.smbcloudsdk.widget;

import android.view.View;

public final class ViewActionRunnable implements Runnable {
    public final int actionId;
    public final View view;

    public ViewActionRunnable(View view, int actionId) {
        this.actionId = actionId;
        this.view = view;
    }

    @Override
    public final void run() {
        // The view must match the cast for its id: PTZMotorJoyStick for 0 and 1,
        // ChangeableAreaView otherwise, or run throws ClassCastException.
        switch (actionId) {
            case 0:
                PTZMotorJoyStick.refreshHandleCenter((PTZMotorJoyStick) view);
                return;
            case 1:
                PTZMotorJoyStick.refreshHandleCenterOnVisible((PTZMotorJoyStick) view);
                return;
            default:
                ChangeableAreaView.runPostedTask((ChangeableAreaView) view);
                return;
        }
    }
}
