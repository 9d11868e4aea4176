/*
 * The rudder of a YsyVideoActivity: a press starts a pan-tilt move that way, a release stops it.
 */
package tasks;

import com.galviren.yqm.ui.video.YsyVideoActivity;
import com.galviren.yqm.view.Direction;
import com.galviren.yqm.view.LcCloudRudderView;

public final class RudderCallback implements LcCloudRudderView.RudderListener {
    public final YsyVideoActivity activity;

    public RudderCallback(YsyVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMove(Direction direction) {
        activity.rudderDirection = direction;
        YsyVideoActivity.sendPtzCommand(activity, direction, false);
    }

    @Override
    public void onStop(Direction direction) {
        activity.rudderDirection = null;
        YsyVideoActivity.sendPtzCommand(activity, direction, true);
    }
}
