/*
 * Immutable Gson model of device settings that maps the JSON keys "led", "image" and
 * "audio_config" to string-keyed maps. These maps hold EnabledStatus values, arbitrary objects and
 * VolumeInfo values.
 */
package com.jaltatia.smbcloudsdk;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * 描述 : 设备设置数据
 */
public final class DeviceSettings {

    @SerializedName("led")
    private final Map<String, EnabledStatus> ledConfig;     // 指示灯设置
    @SerializedName("image")
    private final Map<String, Object> imageConfig;          // 图像设置
    @SerializedName("audio_config")
    private final Map<String, VolumeInfo> audioConfig;      // 声音设置

    public DeviceSettings(Map<String, EnabledStatus> ledConfig, Map<String, ? extends Object> imageConfig, Map<String, VolumeInfo> audioConfig) {
        this.ledConfig = ledConfig;
        // The wildcard map is cast unchecked to Map<String, Object>. The same instance is stored,
        // so later changes by the caller show through.
        this.imageConfig = (Map<String, Object>) imageConfig;
        this.audioConfig = audioConfig;
    }

    /**
     * Getters return raw Map types, and ledConfig has no getter.
     */
    public final Map getAudioConfig() {
        return audioConfig;
    }

    public final Map getImageConfig() {
        return imageConfig;
    }
}
