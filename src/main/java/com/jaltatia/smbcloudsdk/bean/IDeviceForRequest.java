package com.jaltatia.smbcloudsdk.bean;

/**
 * A device that a pass-through request is addressed to: its id, its parent's id, its channel (0-based,
 * -1 for none) and whether it is a channel of an NVR reached through its parent.
 */
public interface IDeviceForRequest {
    String getDevID();

    String getParentID();

    int getChannelID();

    boolean isChannelIPC();
}
