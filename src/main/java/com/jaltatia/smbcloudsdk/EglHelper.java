/*
 * Wraps EGL10 to set up an OpenGL ES 2 render target. initialize takes the default display,
 * chooses an RGBA 8-bit config with a 16-bit depth buffer and creates a context.
 * createWindowSurface then attaches a surface and makes the context current on the calling thread.
 * initialize must run first, because createSurface throws when egl, the display or the config is
 * missing. makeCurrent and swapBuffers act on the most recently created surface, and destroy frees
 * the surface, then the context, then terminates the display.
 */
package com.jaltatia.smbcloudsdk;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EglHelper {

    private EGL10 egl;
    private EGLDisplay eglDisplay;
    private EGLConfig eglConfig;
    private EGLSurface eglSurface;
    private EGLContext eglContext;

    private int redSize = 8;
    private int greenSize = 8;
    private int blueSize = 8;
    private int alphaSize = 8;
    private int depthSize = 16;
    private int renderableType = 4; // EGL_OPENGL_ES2_BIT

    /**
     * Returns -1 only when no config matches the attributes; every other path returns 0.
     */
    public int initialize() {

        egl = (EGL10) EGLContext.getEGL();

        //Get the display and initialize it
        eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        int[] version = new int[2];

        egl.eglInitialize(eglDisplay, version);

        int[] eglAttributes = new int[]
                {
                        EGL10.EGL_RED_SIZE, redSize,
                        EGL10.EGL_GREEN_SIZE, greenSize,
                        EGL10.EGL_BLUE_SIZE, blueSize,
                        EGL10.EGL_ALPHA_SIZE, alphaSize,
                        EGL10.EGL_DEPTH_SIZE, depthSize,
                        EGL10.EGL_RENDERABLE_TYPE, renderableType,
                        EGL10.EGL_NONE
                };

        int[] countConfigs = new int[1];

        // The first call passes a null array only to learn how many configs match. The second call
        // fills an array of exactly that size.
        egl.eglChooseConfig(eglDisplay, eglAttributes, null, 0, countConfigs);

        if (countConfigs[0] == 0)

        {
            return -1;
        }

        EGLConfig[] configs = new EGLConfig[countConfigs[0]];

        egl.eglChooseConfig(eglDisplay, eglAttributes, configs, countConfigs[0], countConfigs);

        // The first matching config is the one used.
        eglConfig = configs[0];
        int[] contextAttributes = new int[]{0x3098, 2, EGL10.EGL_NONE};

        eglContext = egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT,
                contextAttributes);
        // The surface stays null until createWindowSurface runs.
        eglSurface = null;


        return 0;

    }


    /**
     * Window surfaces receive a null attribute list, so the -1 width and height are not applied
     * here.
     */
    public boolean createWindowSurface(Object surface) {
        return createSurface(3, surface, -1, -1);
    }

    public boolean makeCurrent() {
        return egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
    }

    public void swapBuffers() {
        egl.eglSwapBuffers(eglDisplay, eglSurface);
    }

    // type: 3 = window surface, 2 = pixmap surface, other = pbuffer surface
    private boolean createSurface(int type, Object nativeSurface, int width, int height) {
        if (egl == null) {
            throw new RuntimeException("egl not initialized");
        }
        if (eglDisplay == null) {
            throw new RuntimeException("eglDisplay not initialized");
        }
        if (eglConfig == null) {
            throw new RuntimeException("mEglConfig not initialized");
        }
        destroySurface();

        // Width and height attributes are used only for pixmap and pbuffer surfaces.
        int[] attributes = {EGL10.EGL_WIDTH, width, EGL10.EGL_HEIGHT, height, EGL10.EGL_NONE};

        switch (type) {
            case 3:
                eglSurface = egl.eglCreateWindowSurface(eglDisplay, eglConfig, nativeSurface, null);
                break;
            case 2:
                eglSurface = egl.eglCreatePixmapSurface(eglDisplay, eglConfig, nativeSurface, attributes);
                break;
            default:
                eglSurface = egl.eglCreatePbufferSurface(eglDisplay, eglConfig, attributes);
                break;
        }

        if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE) {
            int error = egl.eglGetError();
            if (error == EGL10.EGL_BAD_NATIVE_WINDOW) {
                RenderLogger.error("EglHelper", "createWindowSurface returned EGL_BAD_NATIVE_WINDOW.");
            }
            return false;
        }

        if (!egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            return false;
        }

        return true;
    }


    public void destroySurface() {
        if (eglSurface != null && eglSurface != EGL10.EGL_NO_SURFACE) {
            // Unbinding first lets EGL free the surface at once instead of deferring destruction
            // while it is still current.
            egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE,
                    EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            egl.eglDestroySurface(eglDisplay, eglSurface);
            eglSurface = null;
        }
    }

    public void releaseSurface() {
        destroySurface();
    }

    /**
     * initialize must run again before the helper is reused after this call.
     */
    public void destroy() {
        destroySurface();
        egl.eglDestroyContext(eglDisplay, eglContext);
        egl.eglTerminate(eglDisplay);
    }
}
