/*
 * The four PTZ directions, plus zoom in and zoom out.
 */
package com.hikvision.cloud.sdk.core.ptz;

/**
 * 云台方向与变倍命令。
 */
public enum PTZCommand {
    UP, DOWN, LEFT, RIGHT, ZOOMIN, ZOOMOUT
}
