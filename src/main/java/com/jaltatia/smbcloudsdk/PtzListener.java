/*
 * Callbacks for the start, stop, hold and release phases of movement in a PTZDirection.
 */
package com.jaltatia.smbcloudsdk;

import com.jaltatia.smbcloudsdk.bean.PTZDirection;

interface PtzListener {
    void onPtzStart(PTZDirection ptzDirection);
    void onPtzStop(PTZDirection ptzDirection);
    void onPtzHold(PTZDirection ptzDirection);
    void onPtzRelease(PTZDirection ptzDirection);
}
