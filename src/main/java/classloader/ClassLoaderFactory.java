/*
 * Static helpers: one builds a DelegateLastClassLoader from a path and a parent loader, and the
 * other does nothing.
 */
package classloader;

import dalvik.system.DelegateLastClassLoader;

public abstract class ClassLoaderFactory {
    public static DelegateLastClassLoader createDelegateLoader(String path, ClassLoader parent) {
        return new DelegateLastClassLoader(path, parent);
    }
    public static void noOp() { }
}
