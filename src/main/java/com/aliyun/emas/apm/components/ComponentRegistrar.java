package com.aliyun.emas.apm.components;

import java.util.List;

/** A product's list of components; the classes named in ApmOptions' components are registrars. */
public interface ComponentRegistrar {
    List<Component<?>> getComponents();
}
