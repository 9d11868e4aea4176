/*
 * State for looking up devices by project name and MAC: a concurrent set collects matched devices,
 * an atomic flag marks completion, and Match names the three possible outcomes.
 */
package com.galviren.camera.monitor;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

final class TplinkPrivateProjectDeviceQuery {
        public final String projectName;
        public final String normalizedMac;
        public final ConcurrentHashMap.KeySetView<String, Boolean> matchedDevices =
                ConcurrentHashMap.newKeySet();
        public final AtomicBoolean done = new AtomicBoolean(false);

        public TplinkPrivateProjectDeviceQuery(String projectName, String mac) {
            this.projectName = projectName;
            // Keeps only hex digits, uppercased: aa:bb-cc:11:22:33 becomes AABBCC112233.
            this.normalizedMac = mac.replaceAll("[^0-9A-Fa-f]", "").toUpperCase(Locale.ROOT);
        }

        public enum Match {
            NOT_FOUND,
            UNIQUE,
            AMBIGUOUS
        }
    }
