/*
 * What a touch on the picture editor's canvas does: nothing (stickers are moved), draw, mosaic, or
 * crop the frame.
 */
package com.galviren.yqm.view.drawText.core;

public enum IMGMode {
    NONE,
    DOODLE,
    MOSAIC,
    CLIP
}
