/*
 * Adds two boxed Integers, for use as a merge or reduction function; a null argument throws.
 */
package com.galviren.camera.monitor;

import java.util.function.BiFunction;

public final class IntegerSumFunction
        implements BiFunction {
  public Object apply(Object item, Object total) {
    return Integer.sum(((Integer) item).intValue(), ((Integer) total).intValue());
  }
}
