/*
 * Wraps a library's name and version in a container component registered under the library's name.
 */
package com.aliyun.emas.apm.platforminfo;

import com.aliyun.emas.apm.components.Component;

/** The name and version of one APM library, registered beside its component. */
public final class LibraryVersionComponent {
    private final String name;
    private final String version;

    private LibraryVersionComponent(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public static Component<LibraryVersionComponent> create(String name, String version) {
        // Built once; the factory hands back this same instance on every call.
        LibraryVersionComponent library = new LibraryVersionComponent(name, version);
        return Component.builder(LibraryVersionComponent.class).name(name)
                .factory(container -> library).build();
    }
}
