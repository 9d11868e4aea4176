/*
 * Wraps ServiceLoader.load for SLF4JServiceProvider with a given class loader as a
 * PrivilegedAction. Providers are located lazily when the returned loader is iterated.
 */
package serviceloader;

import java.security.PrivilegedAction;
import java.util.ServiceLoader;

import org.slf4j.spi.SLF4JServiceProvider;

public final class ProviderLoaderAction implements PrivilegedAction {
    private final ClassLoader loader;

    public ProviderLoaderAction(ClassLoader loader) {
        this.loader = loader;
    }
    public final Object run() {
        return ServiceLoader.load(SLF4JServiceProvider.class, loader);
    }
}
