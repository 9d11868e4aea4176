/*
 * ThreadLocal whose initial value on each thread is fetched from a supplier, so every thread calls
 * the supplier for its own value.
 */
package app.threadlocal;

import java.util.function.Supplier;

public final class SupplierThreadLocal extends ThreadLocal {

    public final int mode;

    public final Supplier supplier;

    public SupplierThreadLocal(Supplier supplier, int i) {
        this.mode = i;
        this.supplier = supplier;
    }

    @Override // java.lang.ThreadLocal
    public final Object initialValue() {
        switch (this.mode) {
            default:
                // Runs on a thread's first get, or on the next get after remove; the switch has
                // only a default branch, so mode has no effect.
                return this.supplier.get();
        }
    }
}
