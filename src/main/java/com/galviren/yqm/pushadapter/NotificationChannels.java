package com.galviren.yqm.pushadapter;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.provider.Settings;

/** Builds the push notification channels that YqmPushPlugin.createChannels registers. */
final class NotificationChannels {
    private NotificationChannels() {
    }

    /** High importance, to match the PRIORITY_HIGH that push notifications are posted with. */
    public static NotificationChannel create(String id, String name) {
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
    }

    public static void setDescription(String description, NotificationChannel channel) {
        channel.setDescription(description);
    }

    /** Sound and vibration, as the DEFAULT_SOUND and DEFAULT_VIBRATE that notifications ask for. */
    public static void applyDefaults(NotificationChannel channel) {
        channel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, Notification.AUDIO_ATTRIBUTES_DEFAULT);
        channel.enableVibration(true);
    }
}
