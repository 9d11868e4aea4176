/*
 * Hands a channel-details reply or error to its listener.
 */
package api;

import com.common.openapi.entity.DeviceChannelInfoData;

import listener.ChannelInfoListener;

/**
 * Passed as both the success and the failure handler of one request; ApiManager posts either call
 * to the main thread, so the listener is always called there, once per request.
 */
public final class ChannelInfoCallback implements ApiManager.Success<DeviceChannelInfoData.ResponseData>, ApiManager.Failure {
    public final ChannelInfoListener listener;

    public ChannelInfoCallback(ChannelInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(DeviceChannelInfoData.ResponseData response) {
        // The reply goes to the listener unchanged.
        listener.onChannelInfo(response);
    }

    @Override
    public void onError(Throwable e) {
        listener.onError(e);
    }
}
