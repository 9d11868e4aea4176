/*
 * Delivers an error code and a PlaybackID once a playback list fetch ends.
 */
package com.jaltatia.smbcloudsdk.bean;

public interface OnFetchPlaybackListCallback {
    void onFetchPlaybackListCallback(int err, PlaybackID playbackID);
}
