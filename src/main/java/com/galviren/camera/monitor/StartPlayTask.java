/*
 * Starts Hikvision live play for a view only if nothing has replaced it since the task was queued.
 * The view generation, the session stored under the id and the session's player must all still
 * match those captured at construction; otherwise run does nothing and sends no event.
 */
package com.galviren.camera.monitor;

import com.hikvision.cloud.sdk.core.CloudVideoPlayer;

import java.util.HashMap;

// ── Hikvision ──
/** Starts real play if the session is still current, optionally reporting the definition first. */
public final class StartPlayTask implements Runnable {
    public final HikCloudMethodHandler handler;
    public final String sessionId;
    public final int generation;
    public final HikCloudMethodHandler.PlayerSession session;
    public final CloudVideoPlayer player;
    public final boolean autoStart;
    public final String definition;

    public StartPlayTask(HikCloudMethodHandler handler, String channelId, int generation,
                         HikCloudMethodHandler.PlayerSession session, CloudVideoPlayer player,
                         boolean autoStart, String definition) {
        this.handler = handler;
        // The channel id passed to the constructor serves as the key into handler.sessions and as
        // the target of the emitted event.
        this.sessionId = channelId;
        this.generation = generation;
        this.session = session;
        this.player = player;
        this.autoStart = autoStart;
        this.definition = definition;
    }

    @Override
    public final void run() {
        if (this.handler.isViewGenerationCurrent(this.generation, this.sessionId)
                && this.handler.sessions.get(this.sessionId) == this.session
                && this.session.player == this.player) {
            // The definition event is sent only for auto-start with a non-empty definition, and it
            // always goes out before startRealPlay.
            if (this.autoStart && this.definition != null && !this.definition.isEmpty()) {
                HashMap<String, Object> event = new HashMap<>();
                event.put("definition", this.definition);
                this.handler.eventEmitter.emit(this.sessionId, event);
            }
            this.player.startRealPlay();
        }
    }
}
