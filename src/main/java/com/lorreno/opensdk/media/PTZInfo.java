package com.lorreno.opensdk.media;

/**
 * A PTZ command through the device SDK: command, its three parameters, and how long it runs (ms).
 */
public class PTZInfo {
    public int cmd;
    public String param1 = "0";
    public String param2 = "0";
    public String param3 = "0";
    public int duration;
}
