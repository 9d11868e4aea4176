// Stand-in for the phone's EGL as the TP-Link render view reaches it through EglHelper (EGL10, whose native side
// Robolectric does not provide): the display initializes with a config, a window surface is made on the view's
// SurfaceTexture and is current until destroyed, and swapping buffers shows nothing. A Robolectric shadow listed in
// robolectric.properties.
package com.jaltatia.smbcloudsdk

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(EglHelper::class)
class ShadowEglHelper {
    /** The SurfaceTexture the window surface is on; null while there is none. */
    private var surface: Any? = null

    @Implementation
    protected fun initialize(): Int = 0

    @Implementation
    protected fun createWindowSurface(surface: Any?): Boolean {
        this.surface = surface
        return surface != null
    }

    @Implementation
    protected fun makeCurrent(): Boolean = surface != null

    @Implementation
    protected fun swapBuffers() {}

    @Implementation
    protected fun destroySurface() {
        surface = null
    }

    @Implementation
    protected fun destroy() {
        surface = null
    }
}
