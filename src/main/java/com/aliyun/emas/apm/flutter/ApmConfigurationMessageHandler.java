/*
 * Forwards each message from a Flutter BasicMessageChannel to one of two static handlers of the
 * configuration API. The handler is picked by the index fixed at construction, and the reply
 * passes through unchanged so the chosen handler answers the Dart side.
 */
package com.aliyun.emas.apm.flutter;

import io.flutter.plugin.common.BasicMessageChannel;

public final class ApmConfigurationMessageHandler implements BasicMessageChannel.MessageHandler {

    public final int handlerIndex;
    public final GeneratedApmConfigurationPlatformApi.ApmConfigurationPlatformApi api;

    public ApmConfigurationMessageHandler(GeneratedApmConfigurationPlatformApi.ApmConfigurationPlatformApi api, int handlerIndex) {
        this.handlerIndex = handlerIndex;
        this.api = api;
    }

	@Override
	public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
		// handlerIndex selects which channel handler of the API receives the message
		switch (handlerIndex) {
            case 0:
			GeneratedApmConfigurationPlatformApi.ApmConfigurationPlatformApi.setLoggerLevel(api, message, reply);
                break;
            // Every index other than 0, negative or large, reaches setEnvironment.
            default:
			GeneratedApmConfigurationPlatformApi.ApmConfigurationPlatformApi.setEnvironment(api, message, reply);
                break;
		}
	}
}
