/*
 * Tracks two-way talk state from SDK talk status updates, using the session's talkStarting,
 * talking and talkStopping flags. It emits isTalking true or false for the session's viewId.
 */
package com.galviren.camera.monitor;

import com.jaltatia.smbcloudsdk.bean.PlayerTalkStatus;
import com.jaltatia.smbcloudsdk.manager.VMSPlayerManager;

@SuppressWarnings({"UnusedReturnValue", "unused"})
class TalkStatusAdapter implements VMSPlayerManager.TalkStatusCallback {
        public final TplinkMethodHandler handler;
        public final TplinkMethodHandler.PlayerSession session;

        public TalkStatusAdapter(
                TplinkMethodHandler handler, TplinkMethodHandler.PlayerSession session) {
            this.handler = handler;
            this.session = session;
        }

        @Override
        public final void onStatusChange(PlayerTalkStatus status) {
            String viewId = session.viewId;
            TplinkMethodHandler.logDebug("onTalkStatusChange " + session.describe()
                    + " playing=" + status.isPlaying()
                    + " loading=" + status.isLoading()
                    + " finishReason=" + status.getFinishReason()
                    + " starting=" + session.talkStarting
                    + " talking=" + session.talking
                    + " stopping=" + session.talkStopping
                    + " mode=" + session.talkMode);
            // Intermediate loading updates change no state.
            if (status.isLoading()) return;
            if (status.isPlaying()) {
                // A playing report that arrives after a stop was requested is dropped, so talk
                // does not appear to restart.
                if (session.talkStopping) {
                    TplinkMethodHandler.logDebug("ignore late talk playing while stopping "
                            + session.describe());
                    return;
                }
                session.talkStarting = false;
                session.talking = true;
                handler.eventEmitter.sendEvent(
                        viewId, TplinkEventEmitter.singleEntryMap(true, "isTalking"));
            } else {
                // False is emitted only when some talk flag was set: a repeated stop, with all
                // three flags already false, sends no event.
                boolean shouldNotify = session.talkStarting
                        || session.talking
                        || session.talkStopping;
                // All three flags are cleared whatever ended the talk.
                session.talkStarting = false;
                session.talkStopping = false;
                session.talking = false;
                if (shouldNotify) {
                    handler.eventEmitter.sendEvent(
                            viewId, TplinkEventEmitter.singleEntryMap(false, "isTalking"));
                }
            }
        }
    }
