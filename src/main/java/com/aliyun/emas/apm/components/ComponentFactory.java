package com.aliyun.emas.apm.components;

/** Creates a component from the container, which holds its dependencies. */
public interface ComponentFactory<T> {
    T create(ComponentContainer container);
}
