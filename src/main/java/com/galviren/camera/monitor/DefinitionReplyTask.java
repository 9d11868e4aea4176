/*
 * Carries the main-thread reply for a video definition change, in one of two modes chosen by the
 * constructor. The first constructor (kind 0) answers a Flutter method call. The second (kind 1)
 * follows the initial definition setting and starts live play. Fields are reused between modes:
 * payload and request hold a Result and a MethodCall in kind 0 but a definition string and an
 * EZPlayer in kind 1, and viewId holds the definition name in kind 0. Both modes drop the work
 * when the handler no longer treats the camera request as current or the session map holds another
 * session for the view.
 */
package com.galviren.camera.monitor;

import com.videogo.openapi.EZPlayer;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

/**
 * 清晰度回复类 Runnable。
 *
 * <p>两种形态合一：kind 0 = 切换清晰度的回复（校验请求与会话仍有效后发清晰度事件、
 * 在非回放且未暂停时重启直播，并回复 success）；kind 1 = 初始 setVideoLevel 的回复
 * （校验请求、会话匹配且未暂停后发清晰度事件并 startRealPlay）。
 */
public final class DefinitionReplyTask implements Runnable {

    /**
     * Selects the branch in run: the first constructor sets 0, and the second sets 1, which
     * reaches the default branch.
     */
    public final int kind;

    public final OblatixMethodHandler handler;

    public final OblatixMethodHandler.Session session;

    public final int cameraIndex;

    public final Object payload;

    public final boolean success;

    public final Object request;

    public final String viewId;

    public final int level;

    public DefinitionReplyTask(
        OblatixMethodHandler handler, OblatixMethodHandler.Session session, int cameraIndex, MethodChannel.Result result,
        boolean success, MethodCall call, String definition, int level
    ) {
        this.kind = 0;
        this.handler = handler;
        this.session = session;
        this.cameraIndex = cameraIndex;
        this.payload = result;
        this.success = success;
        this.request = call;
        // The definition string is stored in viewId here, and run reads it back as the definition
        // name; the real view id comes from the session.
        this.viewId = definition;
        this.level = level;
    }

    public DefinitionReplyTask(OblatixMethodHandler handler, String viewId, int cameraIndex, OblatixMethodHandler.Session session, boolean success, String definition, int level, EZPlayer player) {
        this.kind = 1;
        this.handler = handler;
        this.viewId = viewId;
        this.cameraIndex = cameraIndex;
        this.session = session;
        this.success = success;
        this.payload = definition;
        this.level = level;
        this.request = player;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> {
                MethodChannel.Result result = (MethodChannel.Result) payload;
                MethodCall call = (MethodCall) request;
                String localViewId = session.viewId;
                EZPlayer player = session.player;
                // A stale request still gets a reply of false, so the Flutter call is answered on
                // both paths.
                if (handler.isCurrentRequest(cameraIndex, localViewId) && handler.sessions.get(localViewId) == session) {
                    boolean finalSuccess = success;
                    if (finalSuccess) {
                        String usedDefinition = viewId;
                        if (usedDefinition == null) {
                            // A null definition is derived from level: 3 or more gives superHd, 2
                            // gives hd, and anything else, such as 1 or 0, gives sd.
                            usedDefinition = level >= 3 ? "superHd" : (level == 2 ? "hd" : "sd");
                        }
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("definition", usedDefinition);
                        // The event goes to the viewId argument of the original call, not to the
                        // session's view id.
                        handler.eventEmitter.postEvent((String) call.argument("viewId"), map);
                        // 同会话就地重启直播以应用新清晰度；回放中或已暂停时不重启
                        if (!session.playbackActive && !session.paused) {
                            player.stopRealPlay();
                            player.startRealPlay();
                        }
                    }
                    result.success(finalSuccess);
                } else {
                    result.success(false);
                }
            }
            default -> {
                String definition = (String) payload;
                EZPlayer player = (EZPlayer) request;
                // Unlike kind 0, a paused session also skips the work here, and no method result
                // is sent.
                if (handler.isCurrentRequest(cameraIndex, viewId) && handler.sessions.get(viewId) == session && !session.paused) {
                    if (success) {
                        String usedDefinition = definition;
                        if (usedDefinition == null) {
                            usedDefinition = level >= 3 ? "superHd" : (level == 2 ? "hd" : "sd");
                        }
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("definition", usedDefinition);
                        handler.eventEmitter.postEvent(viewId, map);
                    }
                    // Live play starts whether or not the level change succeeded; only the
                    // definition event depends on success.
                    player.startRealPlay();
                }
            }
        }
    }
}
