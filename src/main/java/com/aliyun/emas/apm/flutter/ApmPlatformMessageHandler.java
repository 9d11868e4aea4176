/*
 * Forwards each message from a Flutter BasicMessageChannel to one of five static handlers of the
 * platform API, picked by the index fixed at construction. The api and reply are handed on
 * untouched, so the chosen handler decodes the message and answers through the reply.
 */
package com.aliyun.emas.apm.flutter;

import io.flutter.plugin.common.BasicMessageChannel;

public final class ApmPlatformMessageHandler implements BasicMessageChannel.MessageHandler {

    public final int handlerIndex;
    public final GeneratedApmPlatformApi.ApmPlatformApi api;

    public ApmPlatformMessageHandler(GeneratedApmPlatformApi.ApmPlatformApi api, int handlerIndex) {
        this.handlerIndex = handlerIndex;
        this.api = api;
    }

	@Override
	public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
		// handlerIndex selects which channel handler of the API receives the message
		switch (handlerIndex) {
            case 0:
			GeneratedApmPlatformApi.ApmPlatformApi.handleFirstChannelMessage(api, message, reply);
                break;
            case 1:
			GeneratedApmPlatformApi.ApmPlatformApi.handleSecondChannelMessage(api, message, reply);
                break;
            case 2:
			GeneratedApmPlatformApi.ApmPlatformApi.handleThirdChannelMessage(api, message, reply);
                break;
            case 3:
			GeneratedApmPlatformApi.ApmPlatformApi.handleFourthChannelMessage(api, message, reply);
                break;
            // Every index outside 0 to 3, including negatives, reaches the fifth handler.
            default:
			GeneratedApmPlatformApi.ApmPlatformApi.handleFifthChannelMessage(api, message, reply);
                break;
		}
	}
}
