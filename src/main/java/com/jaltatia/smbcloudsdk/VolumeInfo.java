/*
 * Immutable Gson model for a volume level under the JSON key "volume". It uses a boxed Integer, so
 * the value can be null.
 */
package com.jaltatia.smbcloudsdk;

import com.google.gson.annotations.SerializedName;

/**
 * 描述 : 声音设置数据
 */
public final class VolumeInfo {
    @SerializedName("volume")
    private final Integer volume;

    public VolumeInfo(Integer volume) {
        this.volume = volume;
    }

    public final Integer getVolume() {
        return volume;
    }
}
