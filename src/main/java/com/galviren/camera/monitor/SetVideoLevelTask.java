/*
 * Runs the first setVideoLevel call for a view in the background, then posts a kind 1
 * DefinitionReplyTask with the outcome to the handler's main Handler. The request and session are
 * checked before the SDK call, and DefinitionReplyTask checks them again on the main thread, so a
 * view replaced while the call blocks is ignored.
 */
package com.galviren.camera.monitor;

import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;

/** 初始 setVideoLevel 的后台任务，完成后把结果交回主线程处理。 */
public final class SetVideoLevelTask implements Runnable {
    public final OblatixMethodHandler handler;
    public final String viewId;
    public final int cameraIndex;
    public final OblatixMethodHandler.Session session;
    public final EZOpenSDK sdk;
    public final String deviceSerial;
    public final int channelNo;
    public final int level;
    public final String definition;
    public final EZPlayer player;

    public SetVideoLevelTask(
        OblatixMethodHandler handler, String viewId, int cameraIndex, OblatixMethodHandler.Session session,
        EZOpenSDK sdk, String deviceSerial, int channelNo, int level,
        String definition, EZPlayer player
    ) {
        this.handler = handler;
        this.viewId = viewId;
        this.cameraIndex = cameraIndex;
        this.session = session;
        this.sdk = sdk;
        this.deviceSerial = deviceSerial;
        this.channelNo = channelNo;
        this.level = level;
        this.definition = definition;
        this.player = player;
    }

    @Override
    public final void run() {
        // 请求已过期或会话已被替换时不再处理
        if (handler.isCurrentRequest(cameraIndex, viewId) && handler.sessions.get(viewId) == session) {
            boolean result;
            try {
                result = sdk.setVideoLevel(deviceSerial, channelNo, level);
            } catch (BaseException e) {
                MonitorLog.error("MonitorOblatix", "Initial setVideoLevel failed, using default: " + e.getMessage());
                result = false;
            }
            final boolean success = result;
            handler.mainHandler.post(
                new DefinitionReplyTask(
                    handler,
                    viewId,
                    cameraIndex,
                    session,
                    success,
                    definition,
                    level,
                    player
                )
            );
        }
    }
}
