/*
 * Components for ComponentRuntime are described here. The builder collects the type, a name,
 * dependencies, a factory and the eager flag, and build rejects a missing factory. The built
 * Component copies the dependency list into an unmodifiable one, so builder changes after build
 * don't reach it. of wraps an existing object in a factory that ignores its container and returns
 * that same object each time; Apm.start registers its core objects this way.
 */
package com.aliyun.emas.apm.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * How to create one component: its type, name, required dependencies and factory. An eager
 * component is created when the APM starts, the others when first requested.
 */
public final class Component<T> {
    private final Class<T> type;
    private final String name;
    private final List<Dependency> dependencies;
    private final ComponentFactory<T> factory;
    private final boolean eager;

    private Component(Builder<T> builder) {
        type = builder.type;
        name = builder.name;
        dependencies = Collections.unmodifiableList(new ArrayList<>(builder.dependencies));
        factory = builder.factory;
        eager = builder.eager;
    }

    public static <T> Builder<T> builder(Class<T> type) {
        return new Builder<>(type);
    }

    /** A component that is already made. */
    public static <T> Component<T> of(T instance, Class<T> type) {
        // Such a component has no dependencies, is not eager and is named after the type's simple
        // name.
        return builder(type).factory(container -> instance).build();
    }

    public Class<T> getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public List<Dependency> getDependencies() {
        return dependencies;
    }

    public ComponentFactory<T> getFactory() {
        return factory;
    }

    public boolean isEager() {
        return eager;
    }

    public static final class Builder<T> {
        private final Class<T> type;
        private String name;
        private final List<Dependency> dependencies = new ArrayList<>();
        private ComponentFactory<T> factory;
        private boolean eager;

        private Builder(Class<T> type) {
            this.type = type;
            // The name defaults to the type's simple name, so Component.of(logger, Logger.class)
            // is named "Logger"; name() overrides it.
            this.name = type.getSimpleName();
        }

        public Builder<T> name(String name) {
            this.name = name;
            return this;
        }

        /**
         * Dependencies keep the order they were added in, and duplicates are not removed.
         */
        public Builder<T> add(Dependency dependency) {
            dependencies.add(dependency);
            return this;
        }

        public Builder<T> factory(ComponentFactory<T> factory) {
            this.factory = factory;
            return this;
        }

        /**
         * The flag can be set but never cleared on a builder.
         */
        public Builder<T> eagerInDefaultApp() {
            this.eager = true;
            return this;
        }

        public Component<T> build() {
            // The factory is checked at build, not when it is set, so it may be given last. The
            // message uses the current name, for example "Missing factory for component Logger".
            if (factory == null) {
                throw new IllegalStateException("Missing factory for component " + name);
            }
            return new Component<>(this);
        }
    }
}
