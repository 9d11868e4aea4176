/*
 * Forwards each message from a Flutter BasicMessageChannel to one of seven static
 * launch-performance handlers, covering cold-launch end, stages and built-in attributes. The
 * handler is picked by the index fixed at construction. The api and reply pass through unchanged,
 * so the chosen handler decodes the message and replies.
 */
package com.aliyun.emas.apm.flutter;

import io.flutter.plugin.common.BasicMessageChannel;

public final class PerformanceLaunchMessageHandler implements BasicMessageChannel.MessageHandler {

    /**
     * Fixed at construction, so one instance always serves the same handler.
     */
    public final int handlerIndex;
    public final GeneratedPerformanceLaunchPlatformApi.PerformanceLaunchPlatformApi api;

    public PerformanceLaunchMessageHandler(GeneratedPerformanceLaunchPlatformApi.PerformanceLaunchPlatformApi api, int handlerIndex) {
        this.handlerIndex = handlerIndex;
        this.api = api;
    }

	@Override
	public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
		// handlerIndex selects which channel handler of the API receives the message
		switch (handlerIndex) {
            case 0:
			GeneratedPerformanceLaunchPlatformApi.PerformanceLaunchPlatformApi.handleSetCustomColdLaunchEndTime(api, message, reply);
                break;
            case 1:
			GeneratedPerformanceLaunchPlatformApi.PerformanceLaunchPlatformApi.handleEndColdLaunch(api, message, reply);
                break;
            case 2:
			GeneratedPerformanceLaunchPlatformApi.PerformanceLaunchPlatformApi.handleStartStage(api, message, reply);
                break;
            case 3:
			GeneratedPerformanceLaunchPlatformApi.PerformanceLaunchPlatformApi.handleEndStage(api, message, reply);
                break;
            case 4:
			GeneratedPerformanceLaunchPlatformApi.PerformanceLaunchPlatformApi.handleAddStage(api, message, reply);
                break;
            case 5:
			GeneratedPerformanceLaunchPlatformApi.PerformanceLaunchPlatformApi.handleSetBuiltInAttribute(api, message, reply);
                break;
            // Every index outside 0 to 5, including negatives, reaches handleAddBuiltInStage.
            default:
			GeneratedPerformanceLaunchPlatformApi.PerformanceLaunchPlatformApi.handleAddBuiltInStage(api, message, reply);
                break;
		}
	}
}
