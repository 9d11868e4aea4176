/*
 * Immutable carrier of a player's assist-frame report: an int type and its info string, both set
 * once in the constructor and read through getters.
 */
package com.lorreno.opensdk.base.event;

/**
 * Player event handed by LCMediaPlayListener to the play proxies.
 */
public class AssistFrameInfoEvent {
    private final int type;
    private final String assistFrameInfo;

    public AssistFrameInfoEvent(int type, String assistFrameInfo) {
        this.type = type;
        this.assistFrameInfo = assistFrameInfo;
    }

    public int getType() {
        return type;
    }

    public String getAssistFrameInfo() {
        return assistFrameInfo;
    }
}
