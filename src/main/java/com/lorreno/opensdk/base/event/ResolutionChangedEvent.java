/*
 * Immutable note of a new picture size for one player context. Width and height are stored as
 * given ints, with no check that they are positive.
 */
package com.lorreno.opensdk.base.event;

/**
 * Player event handed by LCMediaPlayListener to the play proxies.
 */
public class ResolutionChangedEvent {
    private final String context;
    private final int width;
    private final int height;

    public ResolutionChangedEvent(String context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    public String getContext() {
        return context;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
