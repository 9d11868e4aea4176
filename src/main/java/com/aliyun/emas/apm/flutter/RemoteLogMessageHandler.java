/*
 * Forwards each message from a Flutter BasicMessageChannel to one of three static remote-log
 * handlers: level update, upload or log. The handler is picked by the index fixed at construction,
 * and the api and reply pass through unchanged.
 */
package com.aliyun.emas.apm.flutter;

import io.flutter.plugin.common.BasicMessageChannel;

public final class RemoteLogMessageHandler implements BasicMessageChannel.MessageHandler {

    public final int handlerIndex;
    public final GeneratedRemoteLogPlatformApi.RemoteLogPlatformApi api;

    public RemoteLogMessageHandler(GeneratedRemoteLogPlatformApi.RemoteLogPlatformApi api, int handlerIndex) {
        this.handlerIndex = handlerIndex;
        this.api = api;
    }

	@Override
	public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
		// handlerIndex selects which channel handler of the API receives the message
		switch (handlerIndex) {
            case 0:
			GeneratedRemoteLogPlatformApi.RemoteLogPlatformApi.handleUpdateLogLevel(api, message, reply);
                break;
            case 1:
			GeneratedRemoteLogPlatformApi.RemoteLogPlatformApi.handleUploadLog(api, message, reply);
                break;
            // Every index other than 0 and 1, including negatives, reaches handleLog.
            default:
			GeneratedRemoteLogPlatformApi.RemoteLogPlatformApi.handleLog(api, message, reply);
                break;
		}
	}
}
