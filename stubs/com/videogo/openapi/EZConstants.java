/* Stand-in (stubs/) for the absent EZ SDK's constants: the members the app calls. */
package com.videogo.openapi;

public class EZConstants {

    /** Playback speed: RATE_2_1 is half speed, RATE_4_1 a quarter, RATE_2 double and so on. */
    public enum EZPlaybackRate {
        EZ_PLAYBACK_RATE_8_1(0.125), EZ_PLAYBACK_RATE_4_1(0.25), EZ_PLAYBACK_RATE_2_1(0.5),
        EZ_PLAYBACK_RATE_1(1), EZ_PLAYBACK_RATE_2(2), EZ_PLAYBACK_RATE_4(4), EZ_PLAYBACK_RATE_8(8);

        public final double speed;

        EZPlaybackRate(double speed) {
            this.speed = speed;
        }
    }

    public enum EZPTZCommand {
        EZPTZCommandUp, EZPTZCommandDown, EZPTZCommandLeft, EZPTZCommandRight,
        EZPTZCommandZoomIn, EZPTZCommandZoomOut
    }

    public enum EZPTZAction {
        EZPTZActionSTART, EZPTZActionSTOP
    }

    public enum EZPTZDisplayCommand {
        EZPTZDisplayCommandFlip
    }

    public enum EZTalkbackCapability {
        EZTalkbackNoSupport, EZTalkbackFullDuplex, EZTalkbackHalfDuplex
    }

    /** Modes of startConfigWifi, combined as bit flags. */
    public static class EZWiFiConfigMode {
        public static final int EZWiFiConfigSmart = 1;
        public static final int EZWiFiConfigWave = 2;
    }

    /** Progress of a quick (smart or sound-wave) Wi-Fi configuration. */
    public enum EZWifiConfigStatus {
        DEVICE_WIFI_CONNECTING(1), DEVICE_WIFI_CONNECTED(2), DEVICE_PLATFORM_REGISTED(3);

        public final int code;

        EZWifiConfigStatus(int code) {
            this.code = code;
        }
    }
}
