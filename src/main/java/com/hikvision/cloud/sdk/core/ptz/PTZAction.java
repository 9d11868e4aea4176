/*
 * Says whether a PTZ command starts or stops.
 */
package com.hikvision.cloud.sdk.core.ptz;

/**
 * 云台动作：开始或停止。
 */
public enum PTZAction {
    START, STOP
}
