/*
 * Supplier that builds a new LcDeviceInitSearch.NativeSearch on each get() call.
 */
package com.galviren.camera.monitor;

import java.util.function.Supplier;

public final class NativeSearchSupplier implements Supplier<Object> {
    @Override
    public Object get() {
        return new LcDeviceInitSearch.NativeSearch();
    }
}
