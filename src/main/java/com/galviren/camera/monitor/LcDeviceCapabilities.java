package com.galviren.camera.monitor;

import app.util.ResourceUtils;
import com.lorreno.opensdk.media.DeviceInfo;

/**
 * LC device-capability helpers.
 */
abstract class LcDeviceCapabilities {

    /**
     * Searches {@code response.data.channels} for the element with the given channel id.
     *
     * @param response DeviceInfo response, or null.
     * @param channel channel id.
     * @return the channel element for {@code channel}, or null when not found.
     */
    public static DeviceInfo.ResponseData.ChannelsElement findChannel(
        DeviceInfo.Response response, int channel) {
        // Null-safe at every level. The first matching channel wins.
        if (response != null && response.data != null && response.data.channels != null) {
            for (DeviceInfo.ResponseData.ChannelsElement ch : response.data.channels) {
                if (ch.channelId == channel) {
                    return ch;
                }
            }
        }
        return null;
    }

    /** Get and concatenate the device-level and channel-level ability strings. */
    public static String getChannelAbility(DeviceInfo.Response response, int channel) {
        if (response == null || response.data == null) {
            return null;
        }

        String deviceAbility = response.data.ability;
        DeviceInfo.ResponseData.ChannelsElement ch = findChannel(response, channel);
        String channelAbility = ch != null ? ch.channelAbility : null;

        // A blank side is dropped. Only when both are present is a "," placed between them. Both
        // null gives null.
        if (deviceAbility == null || deviceAbility.trim().isEmpty()) {
            return channelAbility;
        }
        if (channelAbility == null || channelAbility.trim().isEmpty()) {
            return deviceAbility;
        }
        return ResourceUtils.concat3(deviceAbility, ",", channelAbility);
    }

    /** Whether the ability string includes PTZ. */
    public static boolean hasPtz(String ability) {
        if (ability == null) {
            return false;
        }
        // "PT" counts only as a whole comma-separated token: "Audio,PT" is true, "PTX" is false.
        return ability.contains("PTZ")
            || ability.contains(",PT,")
            || ability.startsWith("PT,")
            || ability.endsWith(",PT")
            || ability.equals("PT");
    }
}
