/*
 * Sends one pan-tilt command (start or stop a move) for the Hik live screen's camera, on the
 * thread it runs on; a refused command is toasted.
 */
package v2;

import com.galviren.yqm.ui.fragment.HKPatrolFragment;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;

public final class PtzTask implements Runnable {
    public final HKPatrolFragment fragment;
    public final EZConstants.EZPTZCommand command;
    public final EZConstants.EZPTZAction action;
    public final int speed;

    public PtzTask(HKPatrolFragment fragment, EZConstants.EZPTZCommand command, EZConstants.EZPTZAction action, int speed) {
        this.fragment = fragment;
        this.command = command;
        this.action = action;
        this.speed = speed;
    }

    @Override
    public void run() {
        try {
            EZOpenSDK.getInstance().controlPTZ(fragment.deviceSerial, fragment.channelNo, command, action, speed);
        } catch (Exception e) {
            fragment.toast(e.getMessage());
        }
    }
}
