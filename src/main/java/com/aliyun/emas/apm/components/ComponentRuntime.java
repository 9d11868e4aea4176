package com.aliyun.emas.apm.components;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The container of one APM start: the components of the core and of each registrar. A component
 * is created once, after the types it depends on; a missing dependency fails its creation.
 */
public final class ComponentRuntime implements ComponentContainer {
    private final List<Component<?>> components = new ArrayList<>();
    private final Map<Component<?>, Object> instances = new HashMap<>();

    public synchronized void add(Component<?> component) {
        components.add(component);
    }

    public synchronized void addAll(List<Component<?>> list) {
        components.addAll(list);
    }

    /** Creates the eager components, in the order they were added; one that fails doesn't stop the others. */
    public void initializeEagerComponents(com.aliyun.emas.apm.logger.Logger logger) {
        List<Component<?>> eager = new ArrayList<>();
        synchronized (this) {
            for (Component<?> component : components) {
                if (component.isEager()) {
                    eager.add(component);
                }
            }
        }
        for (Component<?> component : eager) {
            try {
                instanceOf(component);
            } catch (RuntimeException e) {
                logger.e("apm component start failed: " + component.getName(), e);
            }
        }
    }

    @Override
    public <T> T get(Class<T> type) {
        Component<?> found = null;
        synchronized (this) {
            for (Component<?> component : components) {
                if (component.getType() == type) {
                    found = component;
                    break;
                }
            }
        }
        if (found == null) {
            throw new IllegalArgumentException("No component of type " + type.getName());
        }
        return type.cast(instanceOf(found));
    }

    private Object instanceOf(Component<?> component) {
        synchronized (this) {
            if (instances.containsKey(component)) {
                return instances.get(component);
            }
        }
        for (Dependency dependency : component.getDependencies()) {
            get(dependency.getType());
        }
        Object instance = component.getFactory().create(this);
        synchronized (this) {
            if (instances.containsKey(component)) {
                return instances.get(component);
            }
            instances.put(component, instance);
        }
        return instance;
    }
}
