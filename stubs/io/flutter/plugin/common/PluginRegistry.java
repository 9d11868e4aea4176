// Stand-in for the Flutter embedding (io.flutter): the activity callbacks a plugin can listen to.
package io.flutter.plugin.common;

import android.content.Intent;

public interface PluginRegistry {

    interface NewIntentListener {
        boolean onNewIntent(Intent intent);
    }
}
