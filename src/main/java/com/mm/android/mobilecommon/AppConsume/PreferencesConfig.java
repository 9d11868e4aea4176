/*
 * Holds one shared string constant, HOST_HELP, set to HOST_HELP_V2.
 */
package com.mm.android.mobilecommon.AppConsume;

public class PreferencesConfig {
    public static final String HOST_HELP = "HOST_HELP_V2";
}
