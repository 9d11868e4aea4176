/*
 * Relays a session's recording callbacks to Flutter: it raises isRecording once when recording
 * starts and, on finish, clears the recording flags, emits the outcome and answers the pending
 * record request. Both callbacks drop events for a session no longer registered under its viewId.
 */
package com.galviren.camera.monitor;

import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;
import com.jaltatia.smbcloudsdk.manager.VMSPlayerManager;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

@SuppressWarnings({"unused", "UnusedReturnValue"})
class RecordAdapter implements VMSPlayerManager.RecordCallback {
        public final TplinkMethodHandler handler;
        public final TplinkMethodHandler.PlayerSession session;

        public RecordAdapter(TplinkMethodHandler handler, TplinkMethodHandler.PlayerSession session) {
            this.handler = handler;
            this.session = session;
        }

        @Override
        public final void onRecording(long duration) {
            if (handler.playerSessions.get(session.viewId) != session) return;
            // Logs only at duration 0 and at every multiple of 10, keeping the log short.
            if (duration == 0 || duration % 10 == 0) {
                TplinkMethodHandler.logDebug("[PlaybackVerify] onRecording " + session.describe()
                        + " duration=" + duration
                        + " path=" + session.recordPath);
            }
            // Only the first onRecording flips the flag, so isRecording true is emitted once per
            // recording.
            if (!session.recording) {
                session.recording = true;
                handler.eventEmitter.sendEvent(
                        session.viewId, TplinkEventEmitter.singleEntryMap(true, "isRecording"));
            }
        }

        @Override
        public final void onFinish(int errorCode, String url) {
            if (handler.playerSessions.get(session.viewId) != session) return;
            SMBCloudSDKContext sdk = SMBCloudSDKContext.INSTANCE;
            TplinkMethodHandler.logDebug("[PlaybackVerify] onRecordFinish " + session.describe()
                    + " errorCode=" + errorCode
                    + " success=" + sdk.isRequestSuccess(errorCode)
                    + " url=" + url
                    + " requestedPath=" + session.recordPath);
            session.recording = false;
            session.recordFinalizing = false;
            boolean success = sdk.isRequestSuccess(errorCode);
            HashMap<String, Object> payload = TplinkEventEmitter.singleEntryMap(false, "isRecording");
            if (!success) {
                payload.put("recordingFailed", true);
            }
            handler.eventEmitter.sendEvent(session.viewId, payload);
            // The pending result is taken and cleared before replying, so this method answers it
            // at most once.
            MethodChannel.Result recordResult = session.recordResult;
            session.recordResult = null;
            if (recordResult != null) {
                // Success replies with the requested recordPath, not the SDK's url; failure
                // replies null.
                recordResult.success(sdk.isRequestSuccess(errorCode) ? session.recordPath : null);
            }
            // The error event follows the isRecording false event and the reply.
            if (!success) {
                handler.emitSdkError(session, errorCode);
            }
        }
    }
