/*
 * Passes each new activity intent to the plugin's consumeLaunchIntent and returns its answer as
 * the listener's handled flag.
 */
package com.galviren.yqm.pushadapter;

import android.content.Intent;

import io.flutter.plugin.common.PluginRegistry;

/** Forwards new activity intents to the plugin. */
public final class PushIntentListener implements PluginRegistry.NewIntentListener {

    public final YqmPushPlugin plugin;

    public PushIntentListener(YqmPushPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public final boolean onNewIntent(Intent intent) {
        return plugin.consumeLaunchIntent(intent);
    }
}
