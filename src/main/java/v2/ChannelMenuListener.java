/*
 * The Hik live screen's pan-tilt pad: a tap moves the camera a little that way, a hold moves it
 * until released (the held direction kept in the fragment's ptzDirection), closing the pad stops
 * a held move.
 */
package v2;

import com.galviren.yqm.ui.fragment.HKPatrolFragment;
import com.galviren.yqm.view.Direction;

import dialog.ChannelSelectDialog;

public final class ChannelMenuListener implements ChannelSelectDialog.DirectionListener {
    /** How long a tap moves the camera, in milliseconds. */
    public static final long TAP_MILLIS = 200;

    public final HKPatrolFragment fragment;

    public ChannelMenuListener(HKPatrolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDirectionPressed(Direction direction) {
        HKPatrolFragment.controlPtz(fragment, direction, false);
        fragment.uiHandler.postDelayed(() -> HKPatrolFragment.controlPtz(fragment, direction, true), TAP_MILLIS);
    }

    @Override
    public void onDirectionChanged(Direction direction) {
        if (fragment.ptzDirection != null) {
            HKPatrolFragment.controlPtz(fragment, fragment.ptzDirection, true);
        }
        fragment.ptzDirection = direction;
        if (direction != null) {
            HKPatrolFragment.controlPtz(fragment, direction, false);
        }
    }

    @Override
    public void onDirectionReleased() {
        onDirectionChanged(null);
    }
}
