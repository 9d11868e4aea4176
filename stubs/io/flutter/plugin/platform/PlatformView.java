// Stand-in for the Flutter embedding (io.flutter): a native view shown inside the Dart UI.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {

    View getView();

    void dispose();
}
