package com.galviren.camera.monitor;

import android.content.SharedPreferences;

/**
 * Holds the preferences that TplinkTokenCache reads and edits directly.
 */
class SharedPrefsHolder {
        public final SharedPreferences prefs;
        public SharedPrefsHolder(SharedPreferences p) { this.prefs = p; }
    }
