/*
 * Wraps a native semaphore object whose handle is created in the constructor. safeSignal,
 * waitSignal and timedWaitSignal all act through that same handle, and finalize frees it.
 */
package com.jaltatia.render.util;

public class SemaphoreJNI {
    private final long nativeHandle;

    public SemaphoreJNI() {
        this.nativeHandle = nativeConstruct();
    }

    public void safeSignal() {
        this.nativeSafeSignal(nativeHandle);
    }

    public void waitSignal() {
        this.nativeWait(this.nativeHandle);
    }

    public void timedWaitSignal(long time) {
        this.nativeTimedWait(this.nativeHandle, time);
    }

    public long getNativeHandle() {
        return this.nativeHandle;
    }

    @Override
    public void finalize() throws Throwable {
        // The finally block makes super.finalize run even if the native free throws.
        try {
            this.nativeFinalize(nativeHandle);
        } finally {
            super.finalize();
        }
    }

    private native long nativeConstruct();

    private native void nativeSafeSignal(long nativeHandle);

    private native void nativeWait(long nativeHandle);

    private native void nativeTimedWait(long nativeHandle, long time);

    private native void nativeFinalize(long nativeHandle);

}
