/*
 * Forwards each message from a Flutter BasicMessageChannel to one of three static crash-analysis
 * handlers, picked by the index fixed at construction. The api and reply pass through unchanged,
 * so the chosen handler decodes the message and answers the Dart side.
 */
package com.aliyun.emas.apm.flutter;

import io.flutter.plugin.common.BasicMessageChannel;

public final class CrashAnalysisMessageHandler implements BasicMessageChannel.MessageHandler {

    public final int handlerIndex;
    public final GeneratedCrashAnalysisPlatformApi.CrashAnalysisPlatformApi api;

    public CrashAnalysisMessageHandler(GeneratedCrashAnalysisPlatformApi.CrashAnalysisPlatformApi api, int handlerIndex) {
        this.handlerIndex = handlerIndex;
        this.api = api;
    }

	@Override
	public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
		// handlerIndex selects which channel handler of the API receives the message
		switch (handlerIndex) {
            case 0:
			GeneratedCrashAnalysisPlatformApi.CrashAnalysisPlatformApi.handleFirstChannelMessage(api, message, reply);
                break;
            case 1:
			GeneratedCrashAnalysisPlatformApi.CrashAnalysisPlatformApi.handleSecondChannelMessage(api, message, reply);
                break;
            // Every index other than 0 and 1, including negatives, reaches the third handler.
            default:
			GeneratedCrashAnalysisPlatformApi.CrashAnalysisPlatformApi.handleThirdChannelMessage(api, message, reply);
                break;
		}
	}
}
